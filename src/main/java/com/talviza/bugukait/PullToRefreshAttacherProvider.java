/*
 * Lets fragments obtain their host activity's shared pull-to-refresh attacher.
 */
package com.talviza.bugukait;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public interface PullToRefreshAttacherProvider {
    PullToRefreshAttacher getPullToRefreshAttacher();
}
