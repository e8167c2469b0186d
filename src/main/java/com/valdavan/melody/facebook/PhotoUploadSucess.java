/*
 * Callback invoked with the SDK response after a photo upload succeeds.
 */
package com.valdavan.melody.facebook;

import com.facebook.Response;

interface PhotoUploadSucess {
    void onPhotoUploadSucess(Response response);
}
