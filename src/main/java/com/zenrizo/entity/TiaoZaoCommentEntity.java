/*
 * Declares no members, so it has exactly the fields and methods of BaseCommentEntity.
 */
package com.zenrizo.entity;

public class TiaoZaoCommentEntity extends BaseCommentEntity {
}
