/*
 * Declares no members, so it has exactly the fields and methods of BaseCommentEntity.
 */
package com.zenrizo.entity;

public class VideoCommentEntity extends BaseCommentEntity {
}
