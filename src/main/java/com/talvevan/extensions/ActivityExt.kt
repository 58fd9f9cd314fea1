/*
 * Starts activities and fragment transactions with the shared left_to_right/right_to_left slide
 * animations. Each activity launch sets FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP on its
 * intent and copies in any bundle. It then starts the activity and calls overridePendingTransition
 * straight after, so the animation applies to that transition. The fragment helpers all follow one
 * order: an optional back-stack entry, then optional animations, then add or replace, then a
 * commit that allows state loss.
 */
package com.talvevan.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.talvevan.R

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * CLEAR_TOP means that if clz is already running in the task, the activities above it are finished
 * rather than a second copy being stacked on top.
 */
fun <T> Activity.startActivityWithSlideAnim(clz: Class<T>, bundle: Bundle? = null) {
    val nextScreen = Intent(applicationContext, clz)
    nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    bundle?.let { nextScreen.putExtras(bundle) }
    startActivity(nextScreen)
    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
}

/**
 * Map order decides the stack. LinkedHashMap keeps insertion order, and startActivities puts the
 * last intent on top, so inserting A, B, C shows C with B and A behind it. Each class can appear
 * only once as a key, and an empty map starts nothing.
 */
fun Activity.startActivitiesWithSlideAnim(intents : LinkedHashMap<Class<*>, Bundle?>) {
    if (intents.isEmpty()) return

    val nextSeries = ArrayList<Intent>()
    intents.forEach {
        val nextScreen = Intent(applicationContext, it.key)
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        it.value?.let { bundle -> nextScreen.putExtras(bundle) }
        nextSeries.add(nextScreen)
    }
    startActivities(nextSeries.toTypedArray())
    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
}

fun Activity.startActivitiesWithSlideAnim(intents: Array<Intent>) {
    if (intents.isEmpty()) return
    startActivities(intents)
    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
}

/**
 * The receiver is never read, so a null activity is accepted, and a null fragmentManager turns
 * every step into a no-op. The tag defaults to the fragment's simple class name, so a HomeFragment
 * gets "HomeFragment" as both its back-stack name and its fragment tag.
 */
fun Activity?.addFragment(fragmentManager: FragmentManager?,
                          fragment: Fragment,
                          @IdRes rootView: Int,
                          addToBackStack: Boolean = true,
                          tag: String? = null,
                          isAnimation: Boolean = false) {

    val transaction = fragmentManager?.beginTransaction()
    if (addToBackStack) transaction?.addToBackStack(tag ?: fragment.javaClass.simpleName)
    // Custom animations only apply to operations added after this call, so it must stay before add
    // (and before replace below).
    if (isAnimation) transaction?.setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left)
    transaction?.add(rootView, fragment, tag ?: fragment.javaClass.simpleName)
    transaction?.commitAllowingStateLoss()
}

fun Activity?.replaceFragment(fragmentManager: FragmentManager?,
                              fragment: Fragment,
                              @IdRes rootView: Int,
                              addToBackStack: Boolean = true,
                              tag: String? = null,
                              isAnimation: Boolean = false) {

    val transaction = fragmentManager?.beginTransaction()
    if (addToBackStack) transaction?.addToBackStack(tag ?: fragment.javaClass.simpleName)
    if (isAnimation) transaction?.setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left)
    transaction?.replace(rootView, fragment, tag ?: fragment.javaClass.simpleName)
    transaction?.commitAllowingStateLoss()
}

// Forms that take the activity as the first argument, for callers outside an Activity. The JVM
// names differ from the extensions above, whose static forms have the same parameter types.
@JvmName("startActivityWithSlideAnimOf")
fun <T> startActivityWithSlideAnim(activity: Activity, clz: Class<T>, bundle: Bundle? = null) = activity.startActivityWithSlideAnim(clz, bundle)

@JvmName("startActivitiesWithSlideAnimOf")
fun startActivitiesWithSlideAnim(activity: Activity, vararg intents: Intent) = activity.startActivitiesWithSlideAnim(arrayOf(*intents))

@JvmName("startActivitiesWithSlideAnimOf")
fun startActivitiesWithSlideAnim(activity: Activity, intents: LinkedHashMap<Class<*>, Bundle?>) = activity.startActivitiesWithSlideAnim(intents)
