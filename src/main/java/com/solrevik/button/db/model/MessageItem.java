/*
 * Chat message entity with plain accessors over a fixed set of fields, plus many second names that
 * read and write the same fields. Setting a value through one name changes what every other name
 * for that field returns. Setting the date also derives dayDate, the same moment cut back to
 * midnight, and getDayDate computes it on first use if it is missing. isMediaType classifies the
 * message by testing typeCode against a fixed set of codes.
 */
package com.solrevik.button.db.model;

import com.jaldatro.common.log.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MessageItem {
    /**
     * The fields down to phones have no second names and are not filled by the field constructor.
     */
    private Boolean incoming;
    private Boolean supportMessage;
    private String senderDisplayName;
    private Integer direction;
    private java.util.Date expiresAt;
    private String phones;
	private static final Set<Integer> TEXT_TYPES = new HashSet<Integer>(Arrays.asList(
			0, 4, 3,
			1, 15,
			16, 19,
			21, 2
	));

	/**
	 * Codes accepted by isMediaType; null is never among them.
	 */
	private static final Set<Integer> MEDIA_TYPES = new HashSet<Integer>(Arrays.asList(
			1, 0, 19,
			20, 3, 2,
			5, 14, 4, 15,
			21, 16
	));

	private Long id;
	private String text;
	private Date date;
	private Date dayDate;
	/**
	 * starred is also read through getHasLocation.
	 */
	private Boolean starred;
	private Double latitude;
	private Double longitude;
	/**
	 * sender has the most second names: ext message id, message key, external id, msg id and uuid
	 * all read and write it.
	 */
	private String sender;
	/**
	 * kind is also read and written as state and as content type.
	 */
	private Integer kind;
	/**
	 * typeCode is also type and message type, and isMediaType reads it.
	 */
	private Integer typeCode;
	private String extra;
	private Boolean deleted;
	private String mediaUrl;
	/**
	 * threadId is also the add/del user and the target user id.
	 */
	private Long threadId;
	/**
	 * caption is also read through getReference.
	 */
	private String caption;
	/**
	 * status is also the source type.
	 */
	private Integer status;
	/**
	 * contactId is also the sender user id and the sender id.
	 */
	private Long contactId;
	/**
	 * chatId is also the conversation id and the user id.
	 */
	private Long chatId;
	/**
	 * timestamp is also the media content item id, the media id and the reference id.
	 */
	private Long timestamp;
	private String additionalInfo;
	private Long currentUserId;

	public MessageItem() {}

	/**
	 * Takes dayDate as given instead of deriving it from date the way setDate does.
	 */
	public MessageItem(Long id, String text, Date date, Date dayDate, Boolean starred, Double latitude, Double longitude, String sender, Integer kind, Integer typeCode, String extra,
					   Boolean deleted, String mediaUrl, Long threadId, String caption, Integer status, Long contactId, Long chatId, Long timestamp) {
		this.id = id;
		this.text = text;
		this.date = date;
		this.dayDate = dayDate;
		this.starred = starred;
		this.latitude = latitude;
		this.longitude = longitude;
		this.sender = sender;
		this.kind = kind;
		this.typeCode = typeCode;
		this.extra = extra;
		this.deleted = deleted;
		this.mediaUrl = mediaUrl;
		this.threadId = threadId;
		this.caption = caption;
		this.status = status;
		this.contactId = contactId;
		this.chatId = chatId;
		this.timestamp = timestamp;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Formats the date with day, month and year only and parses the text back, which gives
	 * midnight of that day in the default time zone: a time of 14:30 becomes 00:00 of the same
	 * day. A null date or a parse failure leaves dayDate as it was.
	 */
	public void setDate(Date date) {
		this.date = date;
		if (date != null) {
			final DateFormat formatter = new SimpleDateFormat("MMMM d, yyyy");
			try {
				this.dayDate = formatter.parse(formatter.format(date));
			} catch (ParseException e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Fills a missing dayDate from date on first read; it stays null while date is null.
	 */
	public Date getDayDate() {
		if (dayDate == null) {
			setDate(date);
		}
		return dayDate;
	}

	/**
	 * Sets the day directly with no check against date, so the two can disagree.
	 */
	public void setDayDate(Date dayDate) {
		this.dayDate = dayDate;
	}

	public Boolean getStarred() {
		return starred;
	}

	public void setStarred(Boolean starred) {
		this.starred = starred;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public Integer getKind() {
		return kind;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public Integer getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(Integer typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Null or unlisted codes give false: 5 is in MEDIA_TYPES and gives true, while 6 is not and
	 * gives false.
	 */
	public boolean isMediaType() {
		return MEDIA_TYPES.contains(typeCode);
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public Long getThreadId() {
		return threadId;
	}

	public void setThreadId(Long threadId) {
		this.threadId = threadId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public Long getChatId() {
		return chatId;
	}

	public void setChatId(Long chatId) {
		this.chatId = chatId;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/*
	 * The conversation, state, type, sender and message-key columns that the queries name are the chat id, kind,
	 * type code, contact id and sender of this entity under other names: one value each.
	 */
	public Long getConversationId() {
		return chatId;
	}

	public void setConversationId(Long conversationId) {
		this.chatId = conversationId;
	}

	public Integer getState() {
		return kind;
	}

	public void setState(Integer state) {
		this.kind = state;
	}

	public Integer getType() {
		return typeCode;
	}

	public void setType(Integer type) {
		this.typeCode = type;
	}

	public Long getSenderUserId() {
		return contactId;
	}

	public void setSenderUserId(Long senderUserId) {
		this.contactId = senderUserId;
	}

	/** The media content of the message: the timestamp column under the name its queries and senders use. */
	public Long getMediaContentItemId() {
		return timestamp;
	}

	public void setMediaContentItemId(Long mediaContentItemId) {
		this.timestamp = mediaContentItemId;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/** The user a member change (kinds 7 and 10) added or removed: the thread id. */
	public Long getAddDelUser() {
		return threadId;
	}

	public void setAddDelUser(Long addDelUser) {
		this.threadId = addDelUser;
	}

	/**
	 * Writing the ext message id also changes the message key, external id, msg id and uuid.
	 */
	public String getExtMessageId() {
		return sender;
	}

	public void setExtMessageId(String extMessageId) {
		this.sender = extMessageId;
	}

	public Long getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(Long currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * Includes the message text, so the output carries the message content.
	 */
	@Override
	public String toString() {
		return "MessageItem[" + id + ", " + sender + ", " + chatId + ", "
				+ contactId + ", " + date + ", " + kind + ", " + typeCode + ", " + text + "]";
	}

	/**
	 * Ordinals follow declaration order, from text at 0 to sticker at 7, so reordering changes any
	 * ordinal taken from these constants.
	 */
	public enum TYPE_STRINGS {
		text,
		image,
		video,
		audio,
		contacts,
		gif,
		offer,
		sticker;
	}

    /**
     * Same field as getSenderUserId.
     */
    public Long getSenderId() {
        return contactId;
    }

    public void setSenderId(Long senderUserId) {
        this.contactId = senderUserId;
    }

    public String getMessageKey() {
        return sender;
    }

    public void setMessageKey(String extMessageId) {
        this.sender = extMessageId;
    }

    public String getExternalId() {
        return sender;
    }

    public void setExternalId(String extMessageId) {
        this.sender = extMessageId;
    }

    public Integer getMessageType() {
        return typeCode;
    }

    public void setMessageType(Integer type) {
        this.typeCode = type;
    }

    public Integer getContentType() {
        return kind;
    }

    public void setContentType(Integer kind) {
        this.kind = kind;
    }

    public String getBody() {
        return text;
    }

    public void setBody(String text) {
        this.text = text;
    }

    /**
     * setCreatedAt goes through setDate, so dayDate is derived too. getGroupingDate goes through
     * getDayDate and computes dayDate if it is missing.
     */
    public java.util.Date getCreatedAt() {
        return date;
    }

    public void setCreatedAt(java.util.Date date) {
        setDate(date);
    }

    public java.util.Date getGroupingDate() {
        return getDayDate();
    }

    /**
     * Reads starred; there is no setter under this name.
     */
    public Boolean getHasLocation() {
        return starred;
    }

    public Long getMediaId() {
        return timestamp;
    }

    /** The message's key (its id on the chat server). */
    public String getMsgId() {
        return sender;
    }

    public String getReference() {
        return caption;
    }

    public Long getReferenceId() {
        return timestamp;
    }

    public String getUuid() {
        return sender;
    }

    public void setUuid(String extMessageId) {
        this.sender = extMessageId;
    }

    /**
     * getUserId is the chat id, while the sender id is stored in contactId.
     */
    public Long getUserId() {
        return chatId;
    }

    public void setUserId(Long conversationId) {
        this.chatId = conversationId;
    }

    public Long getTargetUserId() {
        return threadId;
    }

    public void setTargetUserId(Long addDelUser) {
        this.threadId = addDelUser;
    }

    /**
     * Same field as getStatus.
     */
    public Integer getSourceType() {
        return status;
    }

    public void setSourceType(Integer status) {
        this.status = status;
    }

    public Boolean getIncoming() {
        return incoming;
    }

    public void setIncoming(Boolean incoming) {
        this.incoming = incoming;
    }

    public Boolean getSupportMessage() {
        return supportMessage;
    }

    public void setSupportMessage(Boolean supportMessage) {
        this.supportMessage = supportMessage;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public java.util.Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(java.util.Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }
}
