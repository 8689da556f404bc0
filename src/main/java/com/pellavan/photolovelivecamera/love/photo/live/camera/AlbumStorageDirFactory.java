/*
 * Declares one way to get the folder a named album's photos go into.
 */
package com.pellavan.photolovelivecamera.love.photo.live.camera;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
