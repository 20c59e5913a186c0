/*
 * Downloads an image on a background thread from the first URL passed to execute and then shows it
 * in the ImageView given to the constructor.
 */
package www.youke.utils;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;

public class ImageAsynTask extends AsyncTask<String, Void, Drawable>{
	private ImageView img;
	public ImageAsynTask(ImageView img) {
		this.img=img;
	}

	@Override
	protected Drawable doInBackground(String... params) {

		// Only params[0] is read, so calling execute with no URL throws here.
		return loadImages(params[0]);
	}

	@Override
	protected void onPostExecute(Drawable result) {
		super.onPostExecute(result);
		// A failed download leaves result null, which clears the view's image.
		img.setImageDrawable(result);
	}
	public Drawable loadImages(String url) {
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(new URL(url).openStream(),
					"test");
		} catch (IOException e1) {
			
			e1.printStackTrace();
		}
		return drawable;

	}

}
