/*
 * Chosen in CourseDataHelper.setShowStatus from a chapter's status text.
 */
package com.elnoren.fanya.common.model;

/**
 * How a chapter shows: open, locked, or not to be looked at.
 */
public enum KnowledgeShowStatus {
    OPEN, LOCK, CAN_NOT_LOOK
}
