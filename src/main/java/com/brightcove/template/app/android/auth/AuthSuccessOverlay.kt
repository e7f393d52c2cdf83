package com.brightcove.template.app.android.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brightcove.template.app.android.databinding.AuthSuccessBinding

/**
 * The overlay shown over the sign-in screen once sign-in has succeeded.
 */
class AuthSuccessOverlay : Fragment() {
    /**
     * attachToParent is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AuthSuccessBinding.inflate(inflater, container, false).root
}
