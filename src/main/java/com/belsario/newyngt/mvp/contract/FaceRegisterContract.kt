/*
 * Face-register MVP contract: the model takes a user name and password and emits a String, while
 * the view gets a success or failure message.
 */
package com.belsario.newyngt.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface FaceRegisterContract {
    interface View : IView {
        fun getFeatureUserLoginSuccess(msg: String)

        fun getFeatureUserLoginFailure(errorMsg: String)

    }

    interface Model : IModel{
        fun getFeatureUserLogin(userName : String , password: String): Observable<String>
    }
}
