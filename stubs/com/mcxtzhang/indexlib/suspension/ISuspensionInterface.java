/* Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves: a row that may start a titled section. */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
