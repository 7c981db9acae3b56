/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the layout as listeners see it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
