/*
 * Behaves like ASTCProvider, except that preparing the stream path also fires the
 * stream-configuration GET before stream observers are notified.
 */
package de.selredex.androidipcam.camera.provider.asct;

import android.net.Uri;

import de.selredex.androidipcam.camera.CameraContract;

public class TVIP92700Provider extends ASTCProvider
{

	@Override
	public void prepareStreamPath(int id)
	{

		streamPaths.put(id, null);
		this.configureStream(id);

		Uri notifyUri = Uri.withAppendedPath(CameraContract.CONTENT_URI,
				"cameras-" + id + "/stream");
		getContext().getContentResolver().notifyChange(notifyUri, null);
	}
}
