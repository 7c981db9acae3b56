/*
 * Face-login MVP contract: the model takes a user name, a Base64 image and mobileBT and emits a
 * String, while the view gets success or failure text.
 */
package com.belsario.newyngt.mvp.contract

import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface FaceLoginContract {
    interface View : IView {
        fun getFeatureCompareSuccess(msg: String)

        fun getFeatureCompareFailure(errorMsg: String)
    }

    interface Model : IModel{
        fun getFeatureCompare(userName : String , imageBase64: String,mobileBT:String): Observable<String>
    }
}
