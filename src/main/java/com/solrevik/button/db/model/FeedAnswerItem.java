package com.solrevik.button.db.model;

import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.dao.FeedAnswerItemDao;

public class FeedAnswerItem {

    private Long id;
    private Integer position;
    private java.util.Date answeredAt;
    private String answer;
    private String comment;
    private Long questionId;
    private Long feedId;
    private Long userId;

    private transient DaoSession daoSession;
    private transient FeedAnswerItemDao myDao;

    public FeedAnswerItem() {
    }

    public FeedAnswerItem(Long id) {
        this.id = id;
    }

    public FeedAnswerItem(Long id, Integer position, java.util.Date answeredAt, String answer, String comment, Long questionId, Long feedId, Long userId) {
        this.id = id;
        this.position = position;
        this.answeredAt = answeredAt;
        this.answer = answer;
        this.comment = comment;
        this.questionId = questionId;
        this.feedId = feedId;
        this.userId = userId;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFeedAnswerItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public java.util.Date getAnsweredAt() {
        return answeredAt;
    }

    public void setAnsweredAt(java.util.Date answeredAt) {
        this.answeredAt = answeredAt;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
