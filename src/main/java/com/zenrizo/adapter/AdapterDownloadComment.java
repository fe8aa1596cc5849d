/*
 * Typed comment adapter: it fixes BaseCommentAdapter to DownloadCommentEntity and adds no members,
 * so the superclass does all row binding and list handling.
 */
package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrizo.entity.DownloadCommentEntity;

import java.util.ArrayList;

/**
 * Comments on a download, newest first (see BaseCommentAdapter).
 */
public class AdapterDownloadComment extends BaseCommentAdapter<DownloadCommentEntity> {

	public AdapterDownloadComment(LayoutInflater inflater, Context context, ArrayList<DownloadCommentEntity> data) {
		super(inflater, context, data);
	}
}
