/*
 * Adds nothing to BaseCommentEntity and reuses all of its fields.
 */
package com.zenrizo.entity;

public class DownloadCommentEntity extends BaseCommentEntity {
}
