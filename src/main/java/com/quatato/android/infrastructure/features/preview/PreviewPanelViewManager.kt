/*
 * Holds at most one preview view between attach and detach: attach fetches it once, and detach
 * hides its loading and clears it. Exceptions in either step are logged with a PreviewCode rather
 * than thrown.
 */
package com.quatato.android.infrastructure.features.preview

import android.app.Activity
import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.PreviewCode
import com.quatato.core.ui.panels.PanelLifecycle

/** Implements the panel lifecycle for the preview panel */
object PreviewPanelViewManager : PanelLifecycle
{
	private val logger by lazy { ServiceLocator.getLogger() }

	private var panel: PreviewView? = null
	override fun detach()
	{
		try
		{
			panel?.hideLoading()
			panel = null
		}
		catch (e: Exception)
		{
			logger.log(PreviewCode.DESTROY_ERROR, e)
		}
	}

	override fun attach(activity: Activity)
	{
		try
		{
			// An existing panel is kept, so repeated attach calls do not fetch again.
			panel = panel ?: ServiceLocator.getPreviewPanelManager()
		}
		catch (e: Exception)
		{
			logger.log(PreviewCode.PANEL_INIT_ERROR, e)
		}
	}
}
