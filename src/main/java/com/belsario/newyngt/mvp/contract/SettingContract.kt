/*
 * Empty settings contract whose View and Model only inherit the framework's base interfaces.
 */
package com.belsario.newyngt.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

interface SettingContract {
    interface View :
        IView
    interface Model : IModel
}
