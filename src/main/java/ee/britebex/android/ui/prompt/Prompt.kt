/*
 * Base for modal prompts whose content sits in a container over a tappable, tinted background;
 * subclasses only name the layout that inflate places into the container. show starts fadeIn,
 * which slides the root up from 50dp below while raising alpha, locking the UI at the start and
 * unlocking at the end. A background tap runs fadeOut while isPromptBackgroundClosing is true; it
 * slides the root down, marks the prompt inactive and hides it. Theme changes recolor both the
 * container drawable and the background gradient.
 */
package ee.britebex.android.ui.prompt

import android.animation.Animator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ee.britebex.android.minesweeper.R
import ee.britebex.android.theme.Theme
import ee.britebex.android.ui.UiSkeleton
import ee.britebex.android.view.utils.Utils
import ee.britebex.android.view.utils.transparentColor

abstract class Prompt(
    args: PromptArgs,
    theme: Theme
) : UiSkeleton(args.uiSkeletonArgs, theme) {

    /**
     * Looked up during construction, so the base layout must already hold prompt_container.
     */
    protected val promptContainer: FrameLayout =
        findViewById(R.id.prompt_container)
    private val promptBackground: ConstraintLayout

    /**
     * Defaults to true, so tapping outside the prompt closes it; subclasses set it false to keep
     * the prompt open.
     */
    protected var isPromptBackgroundClosing: Boolean = true
    private val STROKE_WIDTH_DP = 1f


    init {
        // The root view must be a ConstraintLayout, or this cast throws during construction.
        promptBackground = rootView as ConstraintLayout
        // Swallow clicks on the prompt itself so they don't reach the closing background
        promptContainer.setOnClickListener {
        }
        promptBackground.setOnClickListener {
            if (isPromptBackgroundClosing) {
                fadeOut()
            }
        }
        setBackgroundTheme(theme)
    }

    /**
     * The setter reapplies the background colors after the base class stores the new theme.
     */
    override var theme: Theme
        get() = super.theme
        set(theme) {
            super.theme = theme
            setBackgroundTheme(theme)
        }

    final override fun inflate() {
        // Old children go first so repeated inflate calls don't stack layouts; being final,
        // subclasses choose content only through promptLayoutId.
        promptContainer.removeAllViewsInLayout()
        context.layoutInflater.inflate(promptLayoutId, promptContainer, true)
        clearThemeables()
    }

    protected abstract val promptLayoutId: Int
    override fun afterFadeIn() {
        unlockUi()
    }

    override fun afterFadeOut() {
        unlockUi()
    }

    /**
     * Locking happens only here; afterFadeIn and afterFadeOut both unlock, and beforeFadeOut does
     * nothing.
     */
    override fun beforeFadeIn() {
        lockUi()
    }

    override fun beforeFadeOut() {

    }

    /**
     * The root is reset to invisible alpha 0 and a 50dp downward offset, then animated to alpha 1
     * and offset 0 with deceleration.
     */
    override fun fadeIn(listener: Animation.AnimationListener?, fadeDuration: Int) {
        super.fadeIn(listener, fadeDuration)
        promptContainer.alpha = 1f
        rootView.alpha = 0f
        rootView.visibility = View.VISIBLE
        rootView.translationY = Utils.dpToPx(50f, context).toFloat()
        rootView.animate()
            .setDuration(fadeDuration.toLong()).alpha(1f)
            .setInterpolator(DecelerateInterpolator())
            .translationY(0f)
            .setListener(object : Animator.AnimatorListener {
                // beforeFadeIn runs when the animation starts, not at the call to fadeIn.
                override fun onAnimationStart(animation: Animator) {
                    beforeFadeIn()
                    listener?.onAnimationStart(null)
                }

                // isActive turns true only once the slide finishes; the Animation argument is null
                // because this is an Animator callback.
                override fun onAnimationEnd(animation: Animator) {
                    isActive = true
                    listener?.onAnimationEnd(null)
                    afterFadeIn()
                }

                // On cancel neither the listener nor afterFadeIn is called, and isActive stays as
                // it was.
                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                    listener?.onAnimationRepeat(null)
                }
            })
    }

    /**
     * Mirrors fadeIn without calling super: accelerates 50dp down to alpha 0.
     */
    override fun fadeOut(listener: Animation.AnimationListener?, fadeDuration: Int) {
        rootView.animate()
            .translationY(Utils.dpToPx(50f, context).toFloat()).alpha(0f)
            .setInterpolator(AccelerateInterpolator())
            .setDuration(fadeDuration.toLong())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    beforeFadeOut()
                    // Each callback builds a new ScaleAnimation from the context with null
                    // attributes to fill the Animation parameter.
                    listener?.onAnimationStart(
                        ScaleAnimation(
                            context, null
                        )
                    )
                    // The prompt counts as inactive from the start of the fade-out.
                    isActive = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    listener?.onAnimationEnd(
                        ScaleAnimation(
                            context, null
                        )
                    )
                    // Hidden only after the slide ends, so a tap during the fade still reaches the
                    // views.
                    rootView.visibility = View.GONE
                    afterFadeOut()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {
                    listener?.onAnimationRepeat(
                        ScaleAnimation(
                            context, null
                        )
                    )
                }
            })
    }

    fun show() {
        fadeIn()
    }

    private fun setBackgroundTheme(theme: Theme) {
        // The container background must be a GradientDrawable; it is recolored in place with fill
        // and stroke colors fetched from the theme by index.
        val gradientDrawable = promptContainer.background as GradientDrawable
        gradientDrawable.setColor(theme.getColor(17))
        // The 1dp stroke is truncated to whole pixels, e.g. 2.75px at density 2.75 becomes 2.
        gradientDrawable.setStroke(
            Utils.dpToPx(STROKE_WIDTH_DP, context).toInt(),
            theme.getColor(8)
        )
        val backgroundColor = theme.getColor(17)
        val transparentBackgroundColor = backgroundColor.transparentColor
        // BOTTOM_TOP puts the opaque fill color at the bottom, fading to its transparent form at
        // the top.
        promptBackground.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(backgroundColor, transparentBackgroundColor)
        )
    }


}
