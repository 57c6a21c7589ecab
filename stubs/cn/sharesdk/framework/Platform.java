// Stand-in for a ShareSDK platform: WeChat is not here; a share completes when the params hold
// something to share (a text, an image file that exists, or a url) and fails otherwise.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		if (sp.text != null || sp.url != null || (sp.imagePath != null && new File(sp.imagePath).exists())) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
		}
	}

	public static class ShareParams {
		String imagePath;
		String text;
		String url;

		public void setShareType(int shareType) {
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
