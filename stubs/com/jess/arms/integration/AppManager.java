/* Stand-in for MVPArms (com.jess.arms): the activity manager that presenters are handed; the tree calls none of its members. */
package com.jess.arms.integration;

public final class AppManager {
}
