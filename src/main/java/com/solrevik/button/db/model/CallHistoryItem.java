/*
 * Call log record stored through greenDAO. Its message and user links are loaded lazily by key
 * through an attached DaoSession. Each linked object is cached along with the key it was loaded
 * for and reloaded when the key field changes. getStartDate, the msisdn pair and the source type
 * pair are second names for date, number and type.
 */
package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.CallHistoryItemDao;
import com.solrevik.button.db.model.dao.DaoSession;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class CallHistoryItem {
    private Boolean incoming;
	/**
	 * A single shared empty instance, so any value set on it is seen by every caller using the
	 * constant.
	 */
	public static final CallHistoryItem INSTANCE = new CallHistoryItem();
	private transient DaoSession daoSession;
	private transient CallHistoryItemDao callHistoryItemDao;
	private Long id;
	private Date date;
	private Long duration;
	private Integer type;
	private Integer status;
	private Boolean missed;
	private String number;
	private Long messageId;
	private Long contactId;
	/**
	 * The key the cached messageItem was loaded for; while it is null, every getMessage call
	 * loads.
	 */
	private transient Long cachedMessageId;
	private MessageItem messageItem;
	private transient Long cachedContactId;
	private UserItem contact;

	public CallHistoryItem() {
	}

	/**
	 * Fills the stored columns only; incoming and the cached links stay unset.
	 */
	public CallHistoryItem(Long id, Date date, Long duration, Integer type, Integer status, Boolean missed, String number, Long messageId, Long contactId) {
		this.id = id;
		this.date = date;
		this.duration = duration;
		this.type = type;
		this.status = status;
		this.missed = missed;
		this.number = number;
		this.messageId = messageId;
		this.contactId = contactId;
	}

	/**
	 * Passing null detaches the entity, so later lazy loads throw DaoException.
	 */
	public void attach(DaoSession daoSession) {
		this.daoSession = daoSession;
		callHistoryItemDao = daoSession != null ? daoSession.getCallHistoryItemDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Boolean getMissed() {
		return missed;
	}

	public void setMissed(Boolean missed) {
		this.missed = missed;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	/**
	 * Reloads whenever messageId differs from the cached key, and on every call while the cached
	 * key is null. The message and its key are assigned together under the object's lock.
	 */
	public MessageItem getMessage() {
		Long __key = this.messageId;
		if (cachedMessageId == null || !cachedMessageId.equals(__key)) {
			ensureAttached();
			MessageItem messageItemNew = daoSession.getMessageItemDao().load(__key);
			synchronized (this) {
				this.messageItem = messageItemNew;
				this.cachedMessageId = __key;
			}
		}
		return messageItem;
	}

	public UserItem getContact() {
		Long __key = this.contactId;
		if (cachedContactId == null || !cachedContactId.equals(__key)) {
			ensureAttached();
			UserItem userItemNew = daoSession.getUserItemDao().load(__key);
			synchronized (this) {
				this.contact = userItemNew;
				this.cachedContactId = __key;
			}
		}
		return contact;
	}

	private void ensureAttached() {
		if (callHistoryItemDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
	}

	/**
	 * Null ids and flags print as 'null' through the format.
	 */
	@Override
	public String toString() {
		return String.format("CallHistoryItem[%d, %d, %d, %d, %b, %s]",
				id, status, contactId, messageId, missed, number);
	}

    public java.util.Date getStartDate() {
        return date;
    }

    public Boolean getIncoming() {
        return incoming;
    }

    public void setIncoming(Boolean incoming) {
        this.incoming = incoming;
    }

    /**
     * Same field as getNumber and setNumber, so writing either changes both.
     */
    public String getMsisdn() {
        return number;
    }

    public void setMsisdn(String number) {
        this.number = number;
    }

    public Integer getSourceType() {
        return type;
    }

    public void setSourceType(Integer type) {
        this.type = type;
    }
}
