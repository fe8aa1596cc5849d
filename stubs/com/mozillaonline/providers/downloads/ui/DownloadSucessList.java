// Stand-in for the download provider library's DownloadSucessList screen (no registry serves
// it): the "finished" tab of DownloadMainActivty, listing the downloads fetched in full.
package com.mozillaonline.providers.downloads.ui;

import com.mozillaonline.providers.DownloadManager;

public class DownloadSucessList extends DownloadListBase {

	@Override
	protected boolean shows(DownloadManager.Download download) {
		return download.status == DownloadManager.STATUS_SUCCESSFUL;
	}
}
