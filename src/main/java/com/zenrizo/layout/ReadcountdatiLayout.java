/*
 * Shows a reading exercise as a two-page swipe view: an optional question page chosen by `type`
 * ("1" to "4", each with its own adapter), then a page with a free-text answer box. `setData`
 * builds both pages and wires the buttons between them. The submit button checks that every
 * question and the text box are filled, then `submitAnswers` sends the answers as a POST through
 * the hosting `BaseActivity`. `submitAnswersListener` handles the reply: on success it locks
 * further editing, hides the submit controls and shows the reward dialog. `setData` must run
 * before `haveAnswer` or any submission, because it alone assigns the adapters and the text views
 * those methods use.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.ReadActivity;
import com.zenrizo.adapter.AdapterChoiceQuestions;
import com.zenrizo.adapter.AdapterXzpd;
import com.zenrizo.adapter.ReadCountPPAdapter;
import com.zenrizo.adapter.ReadCountTFAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.QuestionEntity;
import com.zenrizo.entity.ReadDetailEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.JustifyTextView;
import com.zenrizo.view.MyListView;
import com.zenrizo.view.MyViewPager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadcountdatiLayout extends LinearLayout {
	private MyViewPager dati_viewpager;
	private Context context;
	private View v;
	/**
	 * `type` holds "1" to "4" and picks which question page and adapter `setData` builds; `id` is
	 * sent as the "id" field of each submission.
	 */
	String type, id;
	private Button btn_shang, btnWD;
	private EditText gogito_answer;
	private ReadCountPPAdapter readCountPPAdapter;
	private LinearLayout ll_wd;
	/**
	 * Called once the server accepts a submission with return code "100".
	 */
	ReadActivity.SubmitSuccess submitSuccess;
	private AdapterChoiceQuestions adapterChoiceQuestions;
	private ReadCountTFAdapter readCountTFAdapter;
	private AdapterXzpd adapterXzpd;

	/**
	 * `context` is cast to `Activity` here and to `BaseActivity` when submitting, so it must be
	 * one. The pager stays empty until `setData` is called.
	 */
	public ReadcountdatiLayout(Context context, String type, String id,
			ReadActivity.SubmitSuccess submitSuccess) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_read_count_dati, null);
		dati_viewpager = (MyViewPager) v.findViewById(R.id.dati_viewpager);
		this.type = type;
		this.id = id;
		this.submitSuccess = submitSuccess;
		this.addView(v);
	}

	/**
	 * Only "1" has an effect: it locks the adapter that matches `type` and removes the key
	 * listener so the text box no longer takes typing. A type outside "1" to "4" locks only the
	 * text box.
	 */
	public void haveAnswer(String isanswer) {
		if ("1".equals(isanswer)) {
			if ("1".equals(type)) {
				adapterChoiceQuestions.isChangeAble(false);
			} else if ("2".equals(type)) {
				readCountTFAdapter.isChangeAble(false);
			} else if ("3".equals(type)) {
				readCountPPAdapter.isChangeAble(false);
			} else if ("4".equals(type)) {
				adapterXzpd.isChangeAble(false);
			}

			gogito_answer.setKeyListener(null);
		}
	}

	/**
	 * Replaces the pager adapter on every call, so each call inflates fresh pages and reassigns
	 * the adapter fields and button fields.
	 */
	public void setData(final ReadDetailEntity data) {
		dati_viewpager.setAdapter(new PagerAdapter() {
			// List order is page order: the question page, if `type` is "1" to "4", sits at index
			// 0 and the text page is added last. `clickNext` jumps to index 1 and `btn_shang` goes
			// back to index 0.
			ArrayList<View> mListViews = new ArrayList<View>();
			{
				if ("1".equals(type)) {
					View layout_read_count_dati_choice = ((Activity) context)
							.getLayoutInflater().inflate(
									R.layout.layout_read_count_dati_choice,
									null);
					ListView listView = (ListView) layout_read_count_dati_choice
							.findViewById(R.id.mylistview_choice);
					adapterChoiceQuestions = new AdapterChoiceQuestions(
							((Activity) context).getLayoutInflater(), context,
							data.getItem()) {
						// Moves to the text-answer page; the same override is repeated for each
						// adapter type.
						protected void clickNext() {
							dati_viewpager.setCurrentItem(1, true);
						};
					};
					listView.setAdapter(adapterChoiceQuestions);
					mListViews.add(layout_read_count_dati_choice);
				}
				if ("2".equals(type)) {
					View layout_read_count_dati_tf = ((Activity) context)
							.getLayoutInflater().inflate(
									R.layout.layout_read_count_dati_tf, null);
					MyListView listView_tf = (MyListView) layout_read_count_dati_tf
							.findViewById(R.id.mylistview_tf);
					readCountTFAdapter = new ReadCountTFAdapter(
							((Activity) context).getLayoutInflater(), context,
							data.getItem()) {
						protected void clickNext() {
							dati_viewpager.setCurrentItem(1, true);
						};
					};
					listView_tf.setAdapter(readCountTFAdapter);
					mListViews.add(layout_read_count_dati_tf);
				}
				if ("3".equals(type)) {
					View layout_read_count_dati_pipei = ((Activity) context)
							.getLayoutInflater().inflate(
									R.layout.layout_read_count_dati_pipei,
									null);
					JustifyTextView pipei_head = (JustifyTextView) ((Activity) context)
							.getLayoutInflater().inflate(R.layout.pipei_head,
									null);
					// The body HTML is reduced to plain text and added as a list header, so it
					// scrolls together with the items.
					pipei_head.setText(Html.fromHtml(data.getBody()).toString());
					MyListView listView_pipei = (MyListView) layout_read_count_dati_pipei
							.findViewById(R.id.mylistview_pipei);
					listView_pipei.addHeaderView(pipei_head);
					readCountPPAdapter = new ReadCountPPAdapter(
							((Activity) context).getLayoutInflater(), context,
							data.getItem()) {
						protected void clickNext() {
							dati_viewpager.setCurrentItem(1, true);
						};
					};
					listView_pipei.setAdapter(readCountPPAdapter);
					mListViews.add(layout_read_count_dati_pipei);
				}

				if ("4".equals(type)) {
					View layout_read_count_dati_pipei = ((Activity) context)
							.getLayoutInflater().inflate(
									R.layout.layout_read_count_dati_pipei,
									null);
					JustifyTextView pipei_head = (JustifyTextView) ((Activity) context)
							.getLayoutInflater().inflate(R.layout.pipei_head,
									null);
					pipei_head.setText(Html.fromHtml(data.getBody()).toString());
					MyListView listView_pipei = (MyListView) layout_read_count_dati_pipei
							.findViewById(R.id.mylistview_pipei);
					listView_pipei.addHeaderView(pipei_head);
					adapterXzpd = new AdapterXzpd(
							((Activity) context).getLayoutInflater(), context,
							data.getSlitem()) {
						protected void clickNext() {
							dati_viewpager.setCurrentItem(1, true);
						};
					};
					listView_pipei.setAdapter(adapterXzpd);
					mListViews.add(layout_read_count_dati_pipei);
				}

				// 问答题
				View layout_read_count_dati_wenda = ((Activity) context)
						.getLayoutInflater().inflate(
								R.layout.layout_read_count_dati_wenda, null);
				TextView tv_wenda_q = (TextView) layout_read_count_dati_wenda
						.findViewById(R.id.tv_wenda_q);
				tv_wenda_q.setText("Directions："
						+ Html.fromHtml(data.getGogito()).toString());
				gogito_answer = (EditText) layout_read_count_dati_wenda
						.findViewById(R.id.edt_wenda_a);

				LinearLayout ll_wenda_a = (LinearLayout) layout_read_count_dati_wenda
						.findViewById(R.id.ll_wenda_a);
				TextView tv_wenda_a = (TextView) layout_read_count_dati_wenda
						.findViewById(R.id.tv_wenda_a);
				btn_shang = (Button) layout_read_count_dati_wenda
						.findViewById(R.id.btn_shang);
				btnWD = (Button) layout_read_count_dati_wenda
						.findViewById(R.id.btnNext);
				ll_wd = (LinearLayout) layout_read_count_dati_wenda
						.findViewById(R.id.ll_wd);
				btn_shang.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dati_viewpager.setCurrentItem(0, true);
					}
				});
				// Runs after `gogito_answer` and the adapter for this type are assigned above;
				// called any earlier, it would dereference null fields.
				haveAnswer(data.getIsanswer());
				mListViews.add(layout_read_count_dati_wenda);

				// Not answered yet: show the editable box and the submit button, and hide the
				// stored answer.
				if (!"1".equals(data.getIsanswer())) {
					gogito_answer.setVisibility(View.VISIBLE);
					ll_wenda_a.setVisibility(View.GONE);
					btnWD.setText("提交答案");
					btnWD.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Type "4" reads a plain string array. Example: with three slots where
							// the second is empty, `count` stops at 1, a toast is shown and
							// nothing is sent. An empty text box shows the toast without checking
							// the slots.
							if ("4".equals(type)) {
								int count = 0;
								String[] m_answers = adapterXzpd.getManswers();
								ArrayList<String> list = new ArrayList<String>();
								JSONArray content = new JSONArray();
								if (!gogito_answer.getText().toString().trim().equals("")) {
									for (int i = 0; i < m_answers.length; i++) {
										if (m_answers[i] == null || "".equals(m_answers[i])) {
											Toast.makeText(context, "请完成所有题目", Toast.LENGTH_SHORT).show();
											break;
										} else {
											content.put(m_answers[i]);
											list.add(m_answers[i]);
											count++;
										}
									}
									if (count == m_answers.length) {
										adapterXzpd.setU_answers(list);
										submitAnswers(content);
									}
								} else {
									Toast.makeText(context, "请完成所有题目", Toast.LENGTH_SHORT).show();
								}
							} else {
								// Types "1" to "3" send a map from question id to chosen answer;
								// any other type leaves `item` null, so the click does nothing.
								ArrayList<QuestionEntity> item = null;
								if ("1".equals(type)) {
									item = adapterChoiceQuestions.getItem();
								} else if ("2".equals(type)) {
									item = readCountTFAdapter.getItem();
								} else if ("3".equals(type)) {
									item = readCountPPAdapter.getItem();
								}
								if (item != null) {
									int count = 0;
									JSONObject content = new JSONObject();
									for (QuestionEntity questionEntity : item) {
										// The text-box check is repeated for each item, so an
										// empty box fails on the first item, shows the toast and
										// breaks.
										if (questionEntity.getMyAnswer() != null
												&& !"".equals(questionEntity.getMyAnswer())
												&& !gogito_answer.getText().toString().trim().equals("")) {
											count++;
											try {
												// Ids go in as JSON keys, so a repeated id
												// overwrites the earlier entry while `count` still
												// increases. Submission can then proceed with fewer
												// entries than items.
												content.put(questionEntity.getId(),
														questionEntity.getMyAnswer());
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											Toast.makeText(context, "请完成所有题目", Toast.LENGTH_SHORT).show();
											break;
										}
									}
									// With an empty item list, `count` 0 equals size 0, so the
									// request is sent without checking the text box.
									if (count == item.size()) {
										submitAnswers(content);
									}
								}
							}
						}
					});

				} else {
					// Already answered: hide every input control and show the stored answer
					// instead.
					ll_wd.setVisibility(View.GONE);
					btnWD.setVisibility(View.GONE);
					gogito_answer.setKeyListener(null);
					gogito_answer.setVisibility(View.GONE);
					ll_wenda_a.setVisibility(View.VISIBLE);
					tv_wenda_a.setText(data.getGogito_answer().toString());
				}

			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Pages are kept in `mListViews` for the adapter's whole life, so removing one
				// only detaches its view.
				container.removeView(mListViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view itself serves as the page key, which is why `isViewFromObject` compares
				// by identity.
				container.addView(mListViews.get(position), 0);
				return mListViews.get(position);
			}

			@Override
			public int getCount() {
				return mListViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		});

	}

	/**
	 * Shows the progress dialog, which `submitAnswersListener` dismisses. The reply is handled by
	 * `submitAnswersListener` and errors by the activity's `errorListener`.
	 */
	public void submitAnswers(final JSONObject content) {
		((BaseActivity) context).showProgressDialog();
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, submitAnswersListener(),
					((BaseActivity) context).errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {
					// Built when the request asks for its parameters, so the text box is read at
					// that moment rather than at click time. The payload names the class and
					// method, then the id, the answers and the text.
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
						ob.put("class", "Read");
						ob.put("method", "SubmitAnswers");
						ob.put("id", id);
						ob.put("content", content);
						ob.put("gogito", gogito_answer.getText());

						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// The whole JSON string passes through `DESCoder.getParameter` and is sent
						// as "params", next to the token from `Tools.getHeaderInfo`.
						params = new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						// If building fails, the request still goes out with no parameters.
						params = new ApiParams();
					}
					return params;

				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Same request as the `JSONObject` variant, used by type "4"; only `content` differs, being an
	 * ordered array of answers.
	 */
	public void submitAnswers(final JSONArray content) {
		((BaseActivity) context).showProgressDialog();
		try {
			String url = UrlConstant.getHttpUrl("");

			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, submitAnswersListener(),
					((BaseActivity) context).errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
						ob.put("class", "Read");
						ob.put("method", "SubmitAnswers");
						ob.put("id", id);
						ob.put("content", content);
						ob.put("gogito", gogito_answer.getText());

						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;

				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Fills two lines with the counts. Example: 5 and 3 give "恭喜你答对了3道题" and "获得了5个元宝".
	 */
	public void showybdialog(int yb, int rightCount) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_read_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(true);
		// `show` comes before `setContentView`, so the dialog's own content set up during showing
		// does not replace the custom layout.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tv_dialog_1 = (TextView) layout
				.findViewById(R.id.tv_dialog_1);
		TextView tv_dialog_2 = (TextView) layout
				.findViewById(R.id.tv_dialog_2);
		tv_dialog_1.setText("恭喜你答对了" + rightCount + "道题");
		tv_dialog_2.setText("获得了" + yb + "个元宝");
		ImageView img_dimss = (ImageView)layout.findViewById(R.id.img_dimss);
		// Besides touching outside the dialog, the image is its only way to close.
		img_dimss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					dialog.dismiss();
			}
		});
	}

	/**
	 * Each call builds a new listener. The progress dialog is dismissed after both the parse path
	 * and the failure path.
	 */
	public Response.Listener<String> submitAnswersListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject ob = new JSONObject(response);
					if ("100".equals(ob.getString("returnCode"))) {
						// The callback, the input lock and the hiding of the buttons run before
						// "data" is read. If yb or rightnumber is missing, getInt throws, and the
						// reward dialog and the toast are skipped.
						submitSuccess.Success();
						haveAnswer("1");
						btnWD.setVisibility(View.GONE);
						ll_wd.setVisibility(View.GONE);
						gogito_answer.setKeyListener(null);
						JSONObject ob2 = ob.getJSONObject("data");
						int yb = ob2.getInt("yb");
						int rightCount = ob2.getInt("rightnumber");
						showybdialog(yb, rightCount);
					}

					// The server's description is shown for every code except "4010", including
					// after a success with "100".
					if (!"4010".equals(ob.getString("returnCode"))) {
						Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					// Reached on a malformed reply or missing fields, including missing "data"
					// values on success; the failure toast then replaces the server message.
					e.printStackTrace();
					Toast.makeText(context, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				((BaseActivity) context).dismissProgressDialog();
			}
		};
	}
}
