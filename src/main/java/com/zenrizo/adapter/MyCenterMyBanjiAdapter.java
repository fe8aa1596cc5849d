package com.zenrizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenrizo.entity.ClassEntity;

import java.util.ArrayList;

/**
 * The teacher's class list under the name MyCenterMybanjiActivity declares it by. It is the same
 * list as AdapterClass, which that screen fills, so it only takes AdapterClass's rows and members.
 */
public class MyCenterMyBanjiAdapter extends AdapterClass {

	public MyCenterMyBanjiAdapter(Context mContext, LayoutInflater inflater, ArrayList<ClassEntity> classEntitys) {
		super(mContext, inflater, classEntitys);
	}
}
