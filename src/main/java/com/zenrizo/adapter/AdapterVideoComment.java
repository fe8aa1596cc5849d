/*
 * Typed comment adapter: it fixes BaseCommentAdapter to VideoCommentEntity with no members of its
 * own, so the superclass binds every row.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrizo.entity.VideoCommentEntity;

import java.util.ArrayList;

/**
 * Comments on a video, newest first (see BaseCommentAdapter).
 */
public class AdapterVideoComment extends BaseCommentAdapter<VideoCommentEntity> {

	public AdapterVideoComment(LayoutInflater inflater, Context context, ArrayList<VideoCommentEntity> data) {
		super(inflater, context, data);
	}
}
