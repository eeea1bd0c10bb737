/*
 * Draws a TextView's text by hand, breaking it into lines by measured pixel width and spreading
 * nearly full lines across the available width. On the first onDraw after setText, it copies the
 * text and paint settings and takes the measured width as the line width. splitText then runs the
 * recursive splitLine on each paragraph to insert breaks and total a fixed 40 px per line for
 * setHeight. Each onDraw splits the cached wrapped text by line, grows the view if font line
 * height times line count is taller, and draws each line plainly or per character through
 * drawJustifiedLine.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 当个字体大小的流处理
 * 
 */
public class AutoSplitTextView2 extends TextView {
	public static final String INDENT = "  "; // 缩进空格数
	private static final int LINE_HEIGHT = 40;
	private Paint textPaint;
	private int availableWidth; // 允许的文字宽度，初始时取该控件的测量宽度
	private StringBuffer sourceText;
	private int charsPerLine;
	private StringBuffer wrappedText = null;

	private int textY; // 文字的起始位置，高度方面的，宽度方面的左对齐时为0，背景有调整的时候可能需要参考个Padding
	/**
	 * Largest starting estimate seen across all splitLine calls, not a final line length; onDraw
	 * only justifies lines longer than this minus 5.
	 */
	private int maxLineLength; // 每行的最大字符数
	private int totalHeight = 0; // 累计高度

	public AutoSplitTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 返回确定好断开位置的字符串
	 * 
	 * @param text
	 *            需要断开的原始字符串
	 * @return 插入换行符后的字符串
	 */
	private String splitLine(final String text) {
		// Each call emits one line and recurses on the rest, adding LINE_HEIGHT per line.
		// availableWidth must be positive, since it divides the text width. Example: 30 chars
		// measuring 1200 px with 500 px available gives needLines 2 and a first guess of 30 / 3 =
		// 10 chars.
		String result = text, substring1, modifiedText = text;
		// 首先判断text的宽度是否比允许的最大宽度要大，如果小，则直接返回
		int totalLength = (int) textPaint.measureText(text);
		int length = text.length();
		int needLines = totalLength / availableWidth;
		// Text narrower than the width is the final line; an empty paragraph also lands here and
		// still adds a line height.
		if (needLines == 0) {
			totalHeight += LINE_HEIGHT;
			return text;
		}
		int avgLineCharNumber = length / (needLines + 1);

		charsPerLine = avgLineCharNumber;
		if (maxLineLength < charsPerLine) {
			maxLineLength = charsPerLine;
		}

		substring1 = text.substring(0, charsPerLine);
		int temp = (int) textPaint.measureText(substring1);
		int splitIndex; // 剩余部分的起始位置（再减一）
		// Growing stops at the first prefix reaching the width, and dropping 2 chars keeps one
		// char less than the last prefix that fit; splitIndex - 1 equals charsPerLine - 2, so the
		// remainder starts right after the kept line. Shrinking stops at the first prefix that
		// fits, keeps one char fewer, and restarts at charsPerLine - 1.
		if (temp < availableWidth) {
			while (temp < availableWidth) {
				substring1 = text.substring(0, ++charsPerLine);
				temp = (int) textPaint.measureText(substring1);
			}
			splitIndex = charsPerLine - 1;
			result = substring1.substring(0, substring1.length() - 2); // 注意：是-2，不是-1
		} else {

			while (temp > availableWidth) {
				substring1 = text.substring(0, --charsPerLine);
				temp = (int) textPaint.measureText(substring1);
			}
			result = substring1.substring(0, substring1.length() - 1);
			splitIndex = charsPerLine;
		}
		totalHeight += LINE_HEIGHT;
		return result + "\n" + splitLine(modifiedText.substring(splitIndex - 1));
	}

	// 不是换行或结尾需要添加换行符
	private boolean needsNewline(String line) {
		return !(line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n');
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String source = getText().toString();
		// Wrapping happens once per setText with the width and paint captured here, so a later
		// size change is not rewrapped until setText runs again.
		if (sourceText == null) {
			sourceText = new StringBuffer(source);
			// 获取该控件的paint以及其他要显示的信息
			TextPaint paint = getPaint();
			paint.setColor(getCurrentTextColor());
			paint.setTextSize(getTextSize());
			paint.setTypeface(getTypeface());
			paint.drawableState = getDrawableState();
			availableWidth = getMeasuredWidth();
			textPaint = paint;
			splitText();
		}
		textY = getPaddingTop();
		textY += getTextSize();

		Layout layout = getLayout(); 
		if (layout == null){
			return;
		}
		float spacingmultiplier = layout.getSpacingMultiplier();
		float spacingadd = layout.getSpacingAdd();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Example: ascent -30 and descent 7.4 give ceil(37.4) = 38; with multiplier 1.2 and add 0
		// each line is 45 px.
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		textHeight = (int) (textHeight * spacingmultiplier + spacingadd);

		String[] split = wrappedText.toString().split("\n");
		if (split != null && split.length > 0) {
			int h = (0 + split.length) * textHeight;
			if (getHeight() < h) {
				setHeight(h);

			}
		}

		for (int i = 0; i < split.length; i++) {
			String line = split[i];
			float desiredWidth = StaticLayout.getDesiredWidth(line, 0, line.length(), getPaint());
			if (line == null || TextUtils.isEmpty(line)) {
				continue;
			}
			// Measuring two extra characters means only lines within about two characters of the
			// width count as full and are justified; shorter ones, such as a paragraph's last
			// line, are drawn plainly.
			int lineLength = (int) textPaint.measureText(line + "好好");
			if (needsNewline(line) && line.trim().length() > maxLineLength - 5 && availableWidth < lineLength) { // 填写额外长度，避免特殊字符长度与实际有差别
				drawJustifiedLine(canvas, getPaddingLeft(), split[i], desiredWidth, i);
			} else { // 已到行尾，直接输出结束
				canvas.drawText(split[i], getPaddingLeft(), textY, textPaint);
			}

			textY += textHeight;

		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		sourceText = null;
		totalHeight = 0;
		maxLineLength = 0;
	}

	public void splitText() {
		// Paragraphs come from the existing '\n' breaks and splitLine adds breaks only inside
		// each; empty results are not appended, though their line height was already counted.
		wrappedText = new StringBuffer();
		String allText = sourceText.toString();
		String[] paragraphs = allText.split("\n");
		for (String paragraph : paragraphs) {
			String currentLine = splitLine(paragraph);
			if (!TextUtils.isEmpty(currentLine)) {
				wrappedText.append(currentLine);
				wrappedText.append("\n");
			}
		}
		setHeight(totalHeight);
	}

	/**
	 * 高质量的左右对齐，只处理结果，不处理源字符串
	 * 
	 * @param canvas
	 *            画布
	 * @param leftIndent
	 *            左缩进
	 * @param text
	 *            字符串
	 * @param textWidth
	 *            字符串的绘制长度
	 * @param row
	 *            当前行号
	 */
	private void drawJustifiedLine(Canvas canvas, int leftIndent, String text, float textWidth, int row) {
		float d = 0.0F; // 当前绘制的横坐标
		if (hasIndent(leftIndent, text)) { // 有缩进要求
			canvas.drawText(INDENT, 0, textY, getPaint());
			d += StaticLayout.getDesiredWidth(INDENT, getPaint());
			text = text.substring(INDENT.length());
		}
		int numberOfSpacesInLine = text.length() - 1;
		int start = 0;
		// 行首两个全角空格，先整体绘制
		if (text.length() > 2 && text.charAt(0)=='\u3000' && text.charAt(1)=='\u3000'){
			start = 2;
			String s = text.substring(0, 2);
			float desiredWidth = StaticLayout.getDesiredWidth(s, getPaint());
			canvas.drawText(s, d, textY, getPaint());
			d += desiredWidth;
			
		}
		// The slack between the whole line's width (textWidth, indent included) and availableWidth
		// is shared over text.length() - 1 gaps, and d advances by each character's own width plus
		// that share. Example: 500 px available, 480 px text, 21 chars gives 1 px per gap.
		float blank = (availableWidth - textWidth) / numberOfSpacesInLine;
		for (int i = start; i < text.length(); i++) {
			String s = String.valueOf(text.charAt(i));
			float desiredWidth = StaticLayout.getDesiredWidth(s, getPaint());
			canvas.drawText(s, d, textY, getPaint());
			d = d + desiredWidth + blank;
		}

	}

	/**
	 * True only for text longer than 3 chars that starts with two ASCII spaces, the same as
	 * INDENT.
	 */
	private boolean hasIndent(int leftIndent, String text) {
		boolean result = false;
		if (text.length() > 3) {
			char c0 = text.charAt(0);
			char c1 = text.charAt(1);
			if (c0 == ' ' && c1 == ' ') {
				result = true;
			}
		}
		return result;
	}

}
