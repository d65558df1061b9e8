// Stand-in for the JD Play SDK's JdMusicResourceContract: music categories and song lists.
package com.judian.support.jdplay.sdk;

import java.util.List;

public interface JdMusicResourceContract {
    interface View {
        void setMusicResource(List<?> musicResourceList, boolean isRefresh, boolean canLoadMore);

        void onOperationFail(int operationType, String reason);
    }
}
