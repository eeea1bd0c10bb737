/*
 * Maps bracketed text codes such as [微笑] to Emojicon entries that hold drawable ids, and turns
 * those codes inside text into image spans. faceList keeps an ordered set of entries. faceMap is
 * filled once in the static initializer and is the lookup table the parser reads. dealExpression
 * clears earlier EmojiconSpan marks on a Spannable, compiles the bracket pattern and hands off to
 * spanExpressions, which attaches one EmojiconSpan per recognised code and recurses after each
 * one. createFaceString works apart from that path: it decodes one drawable, scales it and covers
 * a given string with it as an ImageSpan.
 */
package com.mobile.videonews.boss.video.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.log.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理器
 */
public class FaceManager {

	/** key为表情代码（如[哈哈]），value为表情符 */
	public static Map<String, Emojicon> faceMap = new HashMap<String, Emojicon>();

	/**
	 * Ordered, fixed-size list built by Arrays.asList: elements can be replaced with set, but add
	 * or remove throws UnsupportedOperationException. Its order is the order written here, grouped
	 * by the blank lines. spanExpressions never reads it, so dropping a code from this list leaves
	 * text rendering unchanged as long as faceMap still holds that code.
	 */
	public static List<Emojicon> faceList = Arrays.asList(
			Emojicon.create(R.drawable.face_weixiao, "[微笑]"),
			Emojicon.create(R.drawable.face_chigua, "[吃瓜]"),
			Emojicon.create(R.drawable.face_heixian, "[黑线]"),
			Emojicon.create(R.drawable.face_yun, "[晕]"),
			Emojicon.create(R.drawable.face_wabi, "[挖鼻]"),
			Emojicon.create(R.drawable.face_doge, "[doge]"),

			Emojicon.create(R.drawable.face_erha, "[二哈]"),
			Emojicon.create(R.drawable.face_yunbei, "[允悲]"),
			Emojicon.create(R.drawable.face_xiaocry, "[笑cry]"),
			Emojicon.create(R.drawable.face_lei, "[泪]"),
			Emojicon.create(R.drawable.face_guile, "[跪了]"),
			Emojicon.create(R.drawable.face_tanshou, "[摊手]"),

			Emojicon.create(R.drawable.face_beishang, "[悲伤]"),
			Emojicon.create(R.drawable.face_numa, "[怒骂]"),
			Emojicon.create(R.drawable.face_dalian, "[打脸]"),
			Emojicon.create(R.drawable.face_good, "[good]"),
			Emojicon.create(R.drawable.face_xin, "[心]"),

			Emojicon.create(R.drawable.face_weiwu, "[威武]"),
			Emojicon.create(R.drawable.face_geili, "[给力]"),
			Emojicon.create(R.drawable.face_baobao, "[抱抱]"),
			Emojicon.create(R.drawable.face_bingbujiandan, "[并不简单]"),
			Emojicon.create(R.drawable.face_yiwen, "[疑问]"),
			Emojicon.create(R.drawable.face_heng, "[哼]"),

			Emojicon.create(R.drawable.face_xiao, "[笑]"),
			Emojicon.create(R.drawable.face_liezui, "[咧嘴]"),
			Emojicon.create(R.drawable.face_leguan, "[乐观]"),
			Emojicon.create(R.drawable.face_daxiao, "[大笑]"),
			Emojicon.create(R.drawable.face_ganga, "[尴尬]"),

			Emojicon.create(R.drawable.face_kaixin, "[开心]"),
			Emojicon.create(R.drawable.face_tianshi, "[天使]"),
			Emojicon.create(R.drawable.face_guaiqiao, "[乖巧]"),
			Emojicon.create(R.drawable.face_chan, "[馋]"),
			Emojicon.create(R.drawable.face_se, "[色]"),
			Emojicon.create(R.drawable.face_feiwen, "[飞吻]"),

			Emojicon.create(R.drawable.face_qinqin, "[亲亲]"),
			Emojicon.create(R.drawable.face_tiaopi, "[调皮]"),
			Emojicon.create(R.drawable.face_yanjing, "[眼镜]"),
			Emojicon.create(R.drawable.face_heijing, "[黑镜]"),
			Emojicon.create(R.drawable.face_touxiao, "[偷笑]"),

			Emojicon.create(R.drawable.face_lengmo, "[冷漠]"),
			Emojicon.create(R.drawable.face_wushi, "[无视]"),
			Emojicon.create(R.drawable.face_bishi, "[鄙视]"),

			Emojicon.create(R.drawable.face_baiyan, "[白眼]"),
			Emojicon.create(R.drawable.face_fadai, "[发呆]"),
			Emojicon.create(R.drawable.face_shengqi, "[生气]"),
			Emojicon.create(R.drawable.face_nanshou, "[难受]"),
			Emojicon.create(R.drawable.face_jusang, "[沮丧]"),
			Emojicon.create(R.drawable.face_ku, "[苦]"),
			Emojicon.create(R.drawable.face_jingjiao, "[惊叫]"),
			Emojicon.create(R.drawable.face_han, "[汗]"),
			Emojicon.create(R.drawable.face_daku, "[大哭]"),
			Emojicon.create(R.drawable.face_shayan, "[傻眼]"),
			Emojicon.create(R.drawable.face_bizui, "[闭嘴]"),
			Emojicon.create(R.drawable.face_kouzhao, "[口罩]"),
			Emojicon.create(R.drawable.face_shoushang, "[受伤]"),
			Emojicon.create(R.drawable.face_kunle, "[困了]"),
			Emojicon.create(R.drawable.face_shuijiao, "[睡觉]"),
			Emojicon.create(R.drawable.face_shi, "[屎]"),
			Emojicon.create(R.drawable.face_moguixiao, "[魔鬼笑]"),
			Emojicon.create(R.drawable.face_moguixiong, "[魔鬼凶]"),
			Emojicon.create(R.drawable.face_gui, "[鬼]"),
			Emojicon.create(R.drawable.face_waixingren, "[外星人]"),
			Emojicon.create(R.drawable.face_guzhang, "[鼓掌]"),
			Emojicon.create(R.drawable.face_quantou, "[拳头]"),
			Emojicon.create(R.drawable.face_shengli, "[胜利]"),
			Emojicon.create(R.drawable.face_ok, "[OK]"),
			Emojicon.create(R.drawable.face_shouzhang, "[手掌]"),
			Emojicon.create(R.drawable.face_qiangzhuang, "[强壮]"),
			Emojicon.create(R.drawable.face_qidao, "[祈祷]"),
			Emojicon.create(R.drawable.face_shangmian, "[上面]"),
			Emojicon.create(R.drawable.face_xiamian, "[下面]"),
			Emojicon.create(R.drawable.face_zuobian, "[左边]"),
			Emojicon.create(R.drawable.face_youbian, "[右边]"),
			Emojicon.create(R.drawable.face_shiai, "[示爱]"),
			Emojicon.create(R.drawable.face_lazhu, "[蜡烛]"),
			Emojicon.create(R.drawable.face_dangao, "[蛋糕]"),
			Emojicon.create(R.drawable.face_heiyue, "[黑月]"),
			Emojicon.create(R.drawable.face_baiyue, "[白月]"),
			Emojicon.create(R.drawable.face_shandian, "[闪电]"),
			Emojicon.create(R.drawable.face_baozha, "[爆炸]"));

	static {
		// Runs once at class load, after faceMap and faceList have been initialised in declaration
		// order, so faceMap is already an empty HashMap here. Each key must equal the matched text
		// exactly, and lookup is case-sensitive: "[ok]" in text fits the pattern but finds
		// nothing, while "[OK]" finds its entry. Putting the same key twice would keep only the
		// later value.
		faceMap.put("[微笑]", Emojicon.create(R.drawable.face_weixiao, "[微笑]"));
		faceMap.put("[吃瓜]", Emojicon.create(R.drawable.face_chigua, "[吃瓜]"));
		faceMap.put("[黑线]", Emojicon.create(R.drawable.face_heixian, "[黑线]"));
		faceMap.put("[晕]", Emojicon.create(R.drawable.face_yun, "[晕]"));
		faceMap.put("[挖鼻]", Emojicon.create(R.drawable.face_wabi, "[挖鼻]"));
		faceMap.put("[doge]", Emojicon.create(R.drawable.face_doge, "[doge]"));

		faceMap.put("[二哈]", Emojicon.create(R.drawable.face_erha, "[二哈]"));
		faceMap.put("[允悲]", Emojicon.create(R.drawable.face_yunbei, "[允悲]"));
		faceMap.put("[笑cry]",
				Emojicon.create(R.drawable.face_xiaocry, "[笑cry]"));
		faceMap.put("[泪]", Emojicon.create(R.drawable.face_lei, "[泪]"));
		faceMap.put("[跪了]",
				Emojicon.create(R.drawable.face_guile, "[跪了]"));
		faceMap.put("[摊手]",
				Emojicon.create(R.drawable.face_tanshou, "[摊手]"));

		faceMap.put("[悲伤]", Emojicon.create(R.drawable.face_beishang, "[悲伤]"));
		faceMap.put("[怒骂]", Emojicon.create(R.drawable.face_numa, "[怒骂]"));
		faceMap.put("[打脸]", Emojicon.create(R.drawable.face_dalian, "[打脸]"));
		faceMap.put("[good]", Emojicon.create(R.drawable.face_good, "[good]"));
		faceMap.put("[心]", Emojicon.create(R.drawable.face_xin, "[心]"));

		faceMap.put("[威武]", Emojicon.create(R.drawable.face_weiwu, "[威武]"));
		faceMap.put("[给力]", Emojicon.create(R.drawable.face_geili, "[给力]"));
		faceMap.put("[抱抱]",
				Emojicon.create(R.drawable.face_baobao, "[抱抱]"));
		faceMap.put("[并不简单]", Emojicon.create(R.drawable.face_bingbujiandan,
				"[并不简单]"));
		faceMap.put("[疑问]", Emojicon.create(R.drawable.face_yiwen, "[疑问]"));
		faceMap.put("[哼]", Emojicon.create(R.drawable.face_heng, "[哼]"));

		faceMap.put("[笑]", Emojicon.create(R.drawable.face_xiao, "[笑]"));
		faceMap.put("[咧嘴]",
				Emojicon.create(R.drawable.face_liezui, "[咧嘴]"));
		faceMap.put("[乐观]",
				Emojicon.create(R.drawable.face_leguan, "[乐观]"));
		faceMap.put("[大笑]",
				Emojicon.create(R.drawable.face_daxiao, "[大笑]"));
		faceMap.put("[尴尬]",
				Emojicon.create(R.drawable.face_ganga, "[尴尬]"));

		faceMap.put("[开心]",
				Emojicon.create(R.drawable.face_kaixin, "[开心]"));
		faceMap.put("[天使]",
				Emojicon.create(R.drawable.face_tianshi, "[天使]"));
		faceMap.put("[乖巧]",
				Emojicon.create(R.drawable.face_guaiqiao, "[乖巧]"));
		faceMap.put("[馋]", Emojicon.create(R.drawable.face_chan, "[馋]"));
		faceMap.put("[色]", Emojicon.create(R.drawable.face_se, "[色]"));
		faceMap.put("[飞吻]",
				Emojicon.create(R.drawable.face_feiwen, "[飞吻]"));

		faceMap.put("[亲亲]",
				Emojicon.create(R.drawable.face_qinqin, "[亲亲]"));
		faceMap.put("[调皮]",
				Emojicon.create(R.drawable.face_tiaopi, "[调皮]"));
		faceMap.put("[眼镜]",
				Emojicon.create(R.drawable.face_yanjing, "[眼镜]"));
		faceMap.put("[黑镜]",
				Emojicon.create(R.drawable.face_heijing, "[黑镜]"));
		faceMap.put("[偷笑]",
				Emojicon.create(R.drawable.face_touxiao, "[偷笑]"));

		faceMap.put("[冷漠]",
				Emojicon.create(R.drawable.face_lengmo, "[冷漠]"));
		faceMap.put("[无视]",
				Emojicon.create(R.drawable.face_wushi, "[无视]"));
		faceMap.put("[鄙视]",
				Emojicon.create(R.drawable.face_bishi, "[鄙视]"));

		faceMap.put("[白眼]",
				Emojicon.create(R.drawable.face_baiyan, "[白眼]"));
		faceMap.put("[发呆]",
				Emojicon.create(R.drawable.face_fadai, "[发呆]"));
		faceMap.put("[生气]",
				Emojicon.create(R.drawable.face_shengqi, "[生气]"));
		faceMap.put("[难受]",
				Emojicon.create(R.drawable.face_nanshou, "[难受]"));
		faceMap.put("[沮丧]",
				Emojicon.create(R.drawable.face_jusang, "[沮丧]"));
		faceMap.put("[苦]", Emojicon.create(R.drawable.face_ku, "[苦]"));
		faceMap.put("[惊叫]",
				Emojicon.create(R.drawable.face_jingjiao, "[惊叫]"));
		faceMap.put("[汗]", Emojicon.create(R.drawable.face_han, "[汗]"));
		faceMap.put("[大哭]",
				Emojicon.create(R.drawable.face_daku, "[大哭]"));
		faceMap.put("[傻眼]",
				Emojicon.create(R.drawable.face_shayan, "[傻眼]"));
		faceMap.put("[闭嘴]",
				Emojicon.create(R.drawable.face_bizui, "[闭嘴]"));
		faceMap.put("[口罩]",
				Emojicon.create(R.drawable.face_kouzhao, "[口罩]"));
		faceMap.put("[受伤]",
				Emojicon.create(R.drawable.face_shoushang, "[受伤]"));
		faceMap.put("[困了]",
				Emojicon.create(R.drawable.face_kunle, "[困了]"));
		faceMap.put("[睡觉]",
				Emojicon.create(R.drawable.face_shuijiao, "[睡觉]"));
		faceMap.put("[屎]", Emojicon.create(R.drawable.face_shi, "[屎]"));
		faceMap.put("[魔鬼笑]",
				Emojicon.create(R.drawable.face_moguixiao, "[魔鬼笑]"));
		faceMap.put("[魔鬼凶]",
				Emojicon.create(R.drawable.face_moguixiong, "[魔鬼凶]"));
		faceMap.put("[鬼]", Emojicon.create(R.drawable.face_gui, "[鬼]"));
		faceMap.put("[外星人]",
				Emojicon.create(R.drawable.face_waixingren, "[外星人]"));
		faceMap.put("[鼓掌]",
				Emojicon.create(R.drawable.face_guzhang, "[鼓掌]"));
		faceMap.put("[拳头]",
				Emojicon.create(R.drawable.face_quantou, "[拳头]"));
		faceMap.put("[胜利]",
				Emojicon.create(R.drawable.face_shengli, "[胜利]"));
		faceMap.put("[OK]",
				Emojicon.create(R.drawable.face_ok, "[OK]"));
		faceMap.put("[手掌]",
				Emojicon.create(R.drawable.face_shouzhang, "[手掌]"));
		faceMap.put("[强壮]",
				Emojicon.create(R.drawable.face_qiangzhuang, "[强壮]"));
		faceMap.put("[祈祷]",
				Emojicon.create(R.drawable.face_qidao, "[祈祷]"));
		faceMap.put("[上面]",
				Emojicon.create(R.drawable.face_shangmian, "[上面]"));
		faceMap.put("[下面]",
				Emojicon.create(R.drawable.face_xiamian, "[下面]"));
		faceMap.put("[左边]",
				Emojicon.create(R.drawable.face_zuobian, "[左面]"));
		faceMap.put("[右边]",
				Emojicon.create(R.drawable.face_youbian, "[右面]"));
		faceMap.put("[示爱]",
				Emojicon.create(R.drawable.face_shiai, "[示爱]"));
		faceMap.put("[蜡烛]",
				Emojicon.create(R.drawable.face_lazhu, "[蜡烛]"));
		faceMap.put("[蛋糕]",
				Emojicon.create(R.drawable.face_dangao, "[蛋糕]"));
		faceMap.put("[黑月]",
				Emojicon.create(R.drawable.face_heiyue, "[黑月]"));
		faceMap.put("[白月]",
				Emojicon.create(R.drawable.face_baiyue, "[白月]"));
		faceMap.put("[闪电]",
				Emojicon.create(R.drawable.face_shandian, "[闪电]"));
		faceMap.put("[爆炸]",
				Emojicon.create(R.drawable.face_baozha, "[爆炸]"));

		// The codes from here on are put only into faceMap and not into faceList, so they are
		// drawn when found in text even though faceList does not offer them.
		faceMap.put("[棒]", Emojicon.create(R.drawable.face_bang, "[棒]"));
		faceMap.put("[笑哭]", Emojicon.create(R.drawable.face_xiaoku, "[笑哭]"));
		faceMap.put("[爱你]", Emojicon.create(R.drawable.face_aini, "[爱你]"));
		faceMap.put("[奥特曼]",
				Emojicon.create(R.drawable.face_aoteman, "[奥特曼]"));
		faceMap.put("[拜拜]", Emojicon.create(R.drawable.face_baibai, "[拜拜]"));
		faceMap.put("[草泥马]",
				Emojicon.create(R.drawable.face_caonima, "[草泥马]"));
		faceMap.put("[吃惊]",
				Emojicon.create(R.drawable.face_chijing, "[吃惊]"));
		faceMap.put("[憧憬]",
				Emojicon.create(R.drawable.face_chongjing, "[憧憬]"));
		faceMap.put("[顶]", Emojicon.create(R.drawable.face_ding, "[顶]"));
		faceMap.put("[肥皂]", Emojicon.create(R.drawable.face_feizao, "[肥皂]"));
		faceMap.put("[费解]", Emojicon.create(R.drawable.face_feijie, "[费解]"));
		faceMap.put("[感冒]", Emojicon.create(R.drawable.face_ganmao, "[感冒]"));
		faceMap.put("[干杯]", Emojicon.create(R.drawable.face_ganbei, "[干杯]"));
		faceMap.put("[哈哈]", Emojicon.create(R.drawable.face_haha, "[哈哈]"));
		faceMap.put("[害羞]", Emojicon.create(R.drawable.face_haixiu, "[害羞]"));
		faceMap.put("[坏笑]",
				Emojicon.create(R.drawable.face_huaixiao, "[坏笑]"));
		faceMap.put("[挤眼]", Emojicon.create(R.drawable.face_jiyan, "[挤眼]"));
		faceMap.put("[可爱]", Emojicon.create(R.drawable.face_keai, "[可爱]"));
		faceMap.put("[可怜]",
				Emojicon.create(R.drawable.face_kelian, "[可怜]"));
		faceMap.put("[喵喵]",
				Emojicon.create(R.drawable.face_miaomiao, "[喵喵]"));
		faceMap.put("[怒]", Emojicon.create(R.drawable.face_nu, "[怒]"));
		faceMap.put("[伤心]",
				Emojicon.create(R.drawable.face_shangxin, "[伤心]"));
		faceMap.put("[生病]",
				Emojicon.create(R.drawable.face_shengbing, "[生病]"));
		faceMap.put("[失望]",
				Emojicon.create(R.drawable.face_shiwang, "[失望]"));
		faceMap.put("[衰]", Emojicon.create(R.drawable.face_shuai, "[衰]"));
		faceMap.put("[太开心]",
				Emojicon.create(R.drawable.face_taikaixin, "[太开心]"));
		faceMap.put("[太阳]",
				Emojicon.create(R.drawable.face_taiyang, "[太阳]"));
		faceMap.put("[吐]", Emojicon.create(R.drawable.face_tu, "[吐]"));
		faceMap.put("[兔子]", Emojicon.create(R.drawable.face_tuzi, "[兔子]"));
		faceMap.put("[围观]",
				Emojicon.create(R.drawable.face_weiguan, "[围观]"));
		faceMap.put("[委屈]", Emojicon.create(R.drawable.face_weiqu, "[委屈]"));
		faceMap.put("[污]", Emojicon.create(R.drawable.face_wu, "[污]"));
		faceMap.put("[嘻嘻]", Emojicon.create(R.drawable.face_xixi, "[嘻嘻]"));
		faceMap.put("[喜]", Emojicon.create(R.drawable.face_xi, "[喜]"));
		faceMap.put("[鲜花]",
				Emojicon.create(R.drawable.face_xianhua, "[鲜花]"));
		faceMap.put("[笑而不语]", Emojicon.create(R.drawable.face_xiaoerbuyu,
				"[笑而不语]"));
		faceMap.put("[熊猫]",
				Emojicon.create(R.drawable.face_xiongmao, "[熊猫]"));
		faceMap.put("[阴险]",
				Emojicon.create(R.drawable.face_yinxian, "[阴险]"));
		faceMap.put("[右哼哼]", Emojicon.create(R.drawable.face_youhengheng,
				"[右哼哼]"));
		faceMap.put("[赞啊]", Emojicon.create(R.drawable.face_zana, "[赞啊]"));
		faceMap.put("[猪头]",
				Emojicon.create(R.drawable.face_zhutou, "[猪头]"));
		faceMap.put("[抓狂]",
				Emojicon.create(R.drawable.face_zhuakuang, "[抓狂]"));
		faceMap.put("[左哼哼]", Emojicon.create(R.drawable.face_zuohengheng,
				"[左哼哼"));

	}

	/**
	 * 将匹配的表情图片加入内容中
	 *
	 * @param context
	 *            上下文
	 * @param iconResId
	 *            表情符对应的图片资源id
	 * @param faceStr
	 *            要显示表情的内容
	 * @param size
	 *            表情大小
	 */
	public static SpannableString createFaceString(Context context,
			int iconResId, String faceStr, int start, int size) {
		// Null and empty text both return null rather than an empty SpannableString, so callers
		// must check the result before using it.
		if (TextUtils.isEmpty(faceStr)) {
			return null;
		}
		// The resource is decoded at its density-scaled size and then resized below, so the source
		// drawable's own size does not fix the size of the result.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				iconResId);// 放大小号图片显示
		// Scales to a size by size square with filtering on, so a non-square source is stretched:
		// a 40x20 image with size 60 becomes 60x60.
		bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
		// The Context-taking ImageSpan constructor uses the context's resources when wrapping the
		// bitmap for drawing.
		ImageSpan imageSpan = new ImageSpan(context, bitmap);
		SpannableString spannableString = new SpannableString(faceStr);
		// The span runs from start to start plus the text length, so it fits only when start is 0.
		// With start 2 and a 4-character string the end would be 6, past the length of 4, and
		// setSpan throws IndexOutOfBoundsException. Exclusive at both ends, so text inserted at
		// either edge is not covered by the image.
		spannableString.setSpan(imageSpan, start, faceStr.length() + start,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 处理文本表情
	 *
	 * @param expressionText
	 *            待处理的文本
	 * @param emojiSize
	 *            当前单元格所需显示的表情大小
	 */
	public static void dealExpression(Context context, Spannable expressionText,
									  int emojiSize) {
		// Clears EmojiconSpans left by an earlier pass before parsing again, so calling this
		// repeatedly on the same text, for example after each edit, does not stack two image spans
		// over one code. Spans of other types are left in place.
		EmojiconSpan[] exSpans = expressionText.getSpans(0,
				expressionText.length(), EmojiconSpan.class);
		for (int i = 0; i < exSpans.length; i++) {
			expressionText.removeSpan(exSpans[i]);
		}

		// Matches a '[' followed by one or more characters that are none of '[', '^' or ']', then
		// a ']'. So "[哈哈]" matches whole, in "[[哈哈]" the match starts at the second bracket, and
		// "[]" does not match. The pattern is compiled anew on every call.
		String zhengze = "\\[[^\\[^\\]]+\\]";
		Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		try {
			// Parsing starts from index 0. Any Exception thrown while building spans is caught
			// here, so the text keeps whatever spans were set before the failure.
			spanExpressions(context, expressionText, sinaPatten, 0, emojiSize);
		} catch (Exception e) {
			// Only the message is logged, and it can be null for some exceptions; the stack trace
			// is not passed on.
			Logger2.error("dealExpression", e.getMessage());
		}
	}

	/**
	 * 显示表情, 显示文字内容，把表情转义成相应的表情符 构造递归方法，递归查找要替换的表情,把所有可替换的表情替换掉
	 *
	 * @param start
	 *            从start开始把内容当成普通文本显示，所以要保存它的值来下移指针
	 */
	private static void spanExpressions(Context context,
										Spannable spannableString, Pattern patten, int start,
										int emojiSize) throws Exception {
		// Every call, first or recursive, makes a new matcher that scans the whole text from index
		// 0. Matches that begin before start were handled by an earlier call and are skipped
		// below. Each level sets at most one span, so the nesting depth grows with the number of
		// codes replaced.
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			// Codes that fit the pattern but are not in faceMap, such as "[未知]", stay as plain
			// text, and the loop moves on to the next match.
			Emojicon value = faceMap.get(key);
			if (value == null) {
				continue;
			}
			int resId = value.getIconRes();
			// A resource id of 0 never names an Android resource, so an entry holding it is
			// skipped rather than drawn.
			if (resId == 0) {
				continue;
			}
			EmojiconSpan span = new EmojiconSpan(context, resId, emojiSize);
			// end is exclusive. For "a[哈哈]b" the match starts at 1 and the key has 4 characters,
			// so the span covers indices 1 to 5 and leaves "a" and "b" unspanned.
			int end = matcher.start() + key.length();
			// With INCLUSIVE_EXCLUSIVE, text inserted exactly at the span's start becomes part of
			// it, while text inserted at its end does not.
			spannableString.setSpan(span, matcher.start(), end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Recurses from just past this span to find the next code; when end equals the length,
			// nothing is left to scan. Trace "a[哈哈]b[未知][心]", which has length 13. The first call
			// spans [哈哈] at 1..5 and recurses with start 5. That call skips [哈哈] because it starts
			// before 5, skips [未知] because it is not in the map, and spans [心] at 10..13. It then
			// stops, since 13 is the length.
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完，则继续。。。
				spanExpressions(context, spannableString, patten, end, emojiSize);
			}
			// After one span the loop stops, because the recursive call has already handled
			// everything after end. Continuing would set a second span over each later code.
			break;
		}
	}

}
