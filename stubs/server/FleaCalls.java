// Stand-in for the app's API server (the real one can't be had): the flea market of the home page's
// 跳蚤 section, each call answered the way its caller in the app reads it. An item has its seller and
// is for sale (type "2") or wanted (type "1") (Data.Flea); its comments are Data.comments rows of
// type "flea".
//   Flea.Index                [type], [shop_type], pageSize, lastId -> data: the items of that kind
//                             and class (all without them), newest first (FleaListEntity), lastId
//                                                                TiaoZaoLayout, TiaoZaoActivity
//   Flea.Item                 id -> data: the item (FleaCountWrapper.FleaCount: the seller's name and
//                             face, thumb as {file}; and its type and shop_type)  TiaoZaoDetailActivity
//   Flea.ExpertPagesComments  id, pageSize, lastId -> data: its comments, newest first
//                             (TiaoZaoCommentEntity), lastId           TiaoZaoDetailActivity
//   Flea.WriteComments        id, content: the signed-in user's comment   TiaoZaoDetailActivity
//   Flea.MySellList           pageSize, lastId -> data: the signed-in user's items for sale, newest
//   Flea.MyBuyList            first (SellListEntity), lastId; the same of his wanted items
//                                                                MyCenterSellAndBuyActivity
//   Flea.Delete               id: one of the signed-in user's items      MyCenterSellAndBuyActivity
//   Flea.UploadThumb          multipart file part "image" -> data: the picture's path under uplodfile
//                                                                MyCenterMyfabuCountActivity
//   Flea.Create               type, shop_type, title, phone, money, intro, detail, thumb (the paths
//                             of the user's uploaded pictures): a new item of the signed-in user
//                                                                MyCenterMyfabuCountActivity
//   Flea.Modify               id and the fields of Create: one of the signed-in user's items; thumb
//                             may also keep the item's own pictures      MyCenterMyfabuCountActivity
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FleaCalls {

	public static final int NO_FLEA = 4541;
	public static final int NOT_YOUR_FLEA = 4921;
	public static final int NO_PICTURE = 4922;
	public static final int NOT_A_PICTURE = 4923;
	public static final int EMPTY_FLEA_FIELD = 4924;
	public static final int BAD_FLEA_KIND = 4925;
	public static final int BAD_MONEY = 4926;
	public static final int NOT_YOUR_PICTURE = 4927;

	/** 上传的图片所在的目录（uplodfile 下） */
	static final String PICTURES = "upload/flea";

	/** 评论的栏目（Data.Comment 的 type） */
	static final String COMMENT_TYPE = "flea";
	/** 分类 shop_type "1" 到 "4" 的名字（TiaoZaoLayout 的 数码、交通、生活、其他） */
	static final String[] SHOP_TYPES = { "数码", "交通", "生活", "其他" };

	static void install(Map<String, Handler> table) {
		table.put("Flea.Index", FleaCalls::index);
		table.put("Flea.Item", call -> {
			Data.Flea flea = flea(call);
			Data.User seller = call.data.user(flea.user);
			JsonObject json = Data.pick(flea, "title", "money", "phone", "intro", "detail", "createtime", "type",
					"shop_type");
			json.addProperty("uname", seller.name);
			json.addProperty("uface", seller.face);
			json.add("thumb", Data.files(flea.thumb));
			return Reply.ok("", json);
		});
		table.put("Flea.ExpertPagesComments", call -> Comments.page(call, COMMENT_TYPE, flea(call).id));
		table.put("Flea.WriteComments", call -> Comments.write(call, COMMENT_TYPE, flea(call).id));
		table.put("Flea.MySellList", call -> mine(call, "2"));
		table.put("Flea.MyBuyList", call -> mine(call, "1"));
		table.put("Flea.Delete", call -> {
			call.data.fleas.remove(own(call));
			return Reply.ok("删除成功", null);
		});
		table.put("Flea.UploadThumb", call -> Reply.ok("上传成功", new JsonPrimitive(UserCalls.storeImage(call, call.user(),
				"image", PICTURES, new Refusal(NO_PICTURE, "请选择图片"), NOT_A_PICTURE))));
		table.put("Flea.Create", call -> {
			Data.Flea flea = new Data.Flea();
			flea.user = call.user().id;
			save(call, flea);
			flea.id = Data.nextId(call.data.fleas, f -> f.id);
			flea.createtime = Data.now();
			call.data.fleas.add(flea);
			return Reply.ok("发布成功", null);
		});
		table.put("Flea.Modify", call -> {
			save(call, own(call));
			return Reply.ok("修改成功", null);
		});
	}

	/** 用户自己的一种（type）东西，从新到旧 */
	static Reply mine(Call call, String type) throws Refusal {
		Data.User user = call.user();
		List<Data.Flea> rows = Data.newestFirst(call.data.fleas, f -> f.createtime,
				f -> f.user.equals(user.id) && f.type.equals(type));
		return Reply.page(call, rows, f -> f.id, f -> Data.pick(f, "id", "title", "money", "createtime", "state"));
	}

	/** 以 id 找用户自己的一件 */
	static Data.Flea own(Call call) throws Refusal {
		Data.User user = call.user();
		Data.Flea flea = flea(call);
		if (!flea.user.equals(user.id)) {
			throw new Refusal(NOT_YOUR_FLEA, "这不是您发布的信息");
		}
		return flea;
	}

	/**
	 * 把调用的各项存进 flea：分类、标题、电话和价格要有，价格是数；图片是用户自己上传的（或这件原有的）。
	 * 不合时什么也不改
	 */
	static void save(Call call, Data.Flea flea) throws Refusal {
		String type = call.str("type");
		String shopType = call.str("shop_type");
		if (!type.matches("[12]") || !shopType.matches("[1-" + SHOP_TYPES.length + "]")) {
			throw new Refusal(BAD_FLEA_KIND, "请选择分类");
		}
		if (call.str("title").isEmpty() || call.str("phone").isEmpty() || call.str("money").isEmpty()) {
			throw new Refusal(EMPTY_FLEA_FIELD, "请填写标题、联系电话和价格");
		}
		if (!MybillCalls.AMOUNT.matcher(call.str("money")).matches()) {
			throw new Refusal(BAD_MONEY, "请填写正确的价格");
		}
		List<String> thumb = new ArrayList<String>();
		if (call.has("thumb")) {
			for (JsonElement path : call.params.getAsJsonArray("thumb")) {
				String file = path.getAsString();
				if (!file.startsWith(PICTURES + "/" + flea.user + "_") && !flea.thumb.contains(file)) {
					throw new Refusal(NOT_YOUR_PICTURE, "图片不存在，请重新上传");
				}
				thumb.add(file);
			}
		}
		flea.type = type;
		flea.shop_type = shopType;
		flea.title = call.str("title");
		flea.phone = call.str("phone");
		flea.money = call.str("money");
		flea.intro = call.str("intro");
		flea.detail = call.str("detail");
		flea.thumb = thumb;
	}

	static Reply index(Call call) {
		List<Data.Flea> rows = new ArrayList<Data.Flea>();
		for (Data.Flea flea : Data.newestFirst(call.data.fleas, f -> f.createtime)) {
			if ((!call.has("type") || flea.type.equals(call.str("type")))
					&& (!call.has("shop_type") || flea.shop_type.equals(call.str("shop_type")))) {
				rows.add(flea);
			}
		}
		return Reply.page(call, rows, f -> f.id, f -> {
			JsonObject json = Data.pick(f, "id", "type", "title", "intro", "money", "createtime");
			json.addProperty("shop_type_name", SHOP_TYPES[Integer.parseInt(f.shop_type) - 1]);
			json.add("thumb", Data.files(f.thumb));
			return json;
		});
	}

	static Data.Flea flea(Call call) throws Refusal {
		return Data.row(call.data.fleas, f -> f.id, call.str("id"), NO_FLEA, "该商品不存在");
	}
}
