/*
 * Lets a class receive activity results and permission-request results that are forwarded to it.
 */
package com.telvivel.homeconnect.app.modal_views

import android.content.Intent

interface ActivityResultHandler {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

}
