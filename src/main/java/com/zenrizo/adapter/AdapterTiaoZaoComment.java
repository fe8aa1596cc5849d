package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrizo.entity.TiaoZaoCommentEntity;

import java.util.ArrayList;

/**
 * Comments on a flea-market item, newest first (see BaseCommentAdapter).
 */
public class AdapterTiaoZaoComment extends BaseCommentAdapter<TiaoZaoCommentEntity> {

	public AdapterTiaoZaoComment(LayoutInflater inflater, Context context, ArrayList<TiaoZaoCommentEntity> data) {
		super(inflater, context, data);
	}
}
