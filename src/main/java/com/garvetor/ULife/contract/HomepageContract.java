/*
 * Pairs the home page presenter's calls with the view callbacks they lead to. checkUpgrade can end
 * in showUpgrade, and downloadUpdate in a run of progress callbacks followed by installApk or
 * showUpdateError.
 */
package com.garvetor.ULife.contract;

import com.garvetor.ULife.net.model.response.UpgradeResponse;

import java.io.File;

public class HomepageContract {

    /**
     * Follows the home page lifecycle, loads the start-up data and handles the app upgrade.
     */
    public interface HomepagePresenter extends BaseContract.BasePresenter {

        void resume();

        void pause();

        void loadData();

        void destroy();

        void checkUpgrade();

        /**
         * HomepageActivity passes the url_app of the UpgradeResponse it was shown.
         */
        void downloadUpdate(String url);
    }

    /**
     * HomepageActivity forwards the three download callbacks to the listener chosen in
     * showUpgrade, and ignores them if no download was started.
     */
    public interface HomepageView extends BaseContract.BaseView {

        void showUpgrade(UpgradeResponse response);

        void showDownloadProgress(long bytesRead, long contentLength);

        void installApk(File apkFile);

        void showUpdateError();
    }

}
