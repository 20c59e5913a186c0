/*
 * createBitmap picks 4 characters, stores them as the current code, then paints them on a 200 by
 * 70 light grey bitmap in random dark colors with a small vertical jitter and adds three random
 * lines. getInstance hands out one shared instance, so getCode returns whatever code any caller
 * drew last.
 */
package www.youke.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图片验证码：每次createBitmap()生成新的4位随机码并画成图片，getCode()返回最近一次的码
 */
public class Code {
	/**
	 * The set leaves out 0, 1, I, O and lowercase i, l and o.
	 */
	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz"
			.toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 200, HEIGHT = 70;
	private static final int FONT_SIZE = 50;
	private static Code instance;
	private Random random = new Random();
	private String code = "";

	public static synchronized Code getInstance() {
		if (instance == null)
			instance = new Code();
		return instance;
	}

	private Code() {
	}

	/**
	 * 生成新的验证码并返回它的图片
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++)
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// 逐个画字符：随机颜色、随机上下位置
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			// Columns are 45 px apart: i = 0 to 3 gives x = 15, 60, 105 and 150.
			int x = 15 + i * (WIDTH - 20) / CODE_LENGTH;
			// Baseline 35 + 16 = 51, shifted by -5 to +5, so between 46 and 56.
			int y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(11) - 5;
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}
		// 干扰线
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次生成的验证码
	 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel is 0 to 159, keeping text and lines darker than the EE grey background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
