/*
 * Fragment base that folds the resume, pause and hide/show callbacks into one shown-to-user flag
 * and fires a hook only when that flag changes. Example: first resume fires onFirstVisibleToUser,
 * pause fires onInvisibleToUser, and the next resume fires onVisibleToUser. The dialog helpers
 * forward to the host only when it is a BaseActivity.
 */
package cn.sinata.xldutils.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.sinata.xldutils.activitys.BaseActivity

/**
 * Base of the app's fragments: inflates getContentViewLayoutID(), reports when the fragment
 * becomes visible to the user (the first time, later times) and when it is hidden, and keeps a
 * non-null context once it has been attached.
 */
abstract class BaseFragment : Fragment() {

    private var attachedContext: Context? = null
    private var shownToUser = false
    private var firstVisible = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * super.getContext() is null when the fragment is not attached, so the context from the last
     * onAttach is returned instead. Before any attach, the !! throws.
     */
    override fun getContext(): Context = super.getContext() ?: attachedContext!!

    protected abstract fun getContentViewLayoutID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getContentViewLayoutID()
        // A layout id of 0 falls back to Fragment's own onCreateView.
        return if (layoutId == 0) super.onCreateView(inflater, container, savedInstanceState)
        else inflater.inflate(layoutId, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden does not count as shown until onHiddenChanged(false)
        // arrives.
        if (!isHidden) setShownToUser(true)
    }

    override fun onPause() {
        super.onPause()
        setShownToUser(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide and show only count while resumed; otherwise onResume decides.
        if (isResumed) setShownToUser(!hidden)
    }

    private fun setShownToUser(shown: Boolean) {
        // A repeated value fires nothing, so a show reported by both onResume and onHiddenChanged
        // counts once.
        if (shown == shownToUser) return
        shownToUser = shown
        when {
            !shown -> onInvisibleToUser()
            firstVisible -> {
                firstVisible = false
                onFirstVisibleToUser()
            }
            else -> onVisibleToUser()
        }
    }

    protected open fun onFirstVisibleToUser() {
    }

    protected open fun onVisibleToUser() {
    }

    protected open fun onInvisibleToUser() {
    }

    open fun showDialog() {
        (activity as? BaseActivity)?.showDialog()
    }

    open fun dismissDialog() {
        (activity as? BaseActivity)?.dismissDialog()
    }
}
