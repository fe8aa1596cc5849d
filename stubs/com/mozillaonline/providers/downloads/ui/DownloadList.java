// Stand-in for the download provider library's DownloadList screen (no registry serves it): the
// "downloading" tab of DownloadMainActivty, listing every download not finished yet (waiting,
// under way, or failed).
package com.mozillaonline.providers.downloads.ui;

import com.mozillaonline.providers.DownloadManager;

public class DownloadList extends DownloadListBase {

	@Override
	protected boolean shows(DownloadManager.Download download) {
		return download.status != DownloadManager.STATUS_SUCCESSFUL;
	}
}
