/*
 * Single callback that receives a progress value as an int.
 */
package com.mobile.videonews.boss.video.player2;

public interface ProgressListener {

    public void onProgressChanged(int progrss);


}
