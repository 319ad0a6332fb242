/*
 * Builds, by reflection, a dynamic proxy for the hidden android.widget.Filter$Delayer interface,
 * and this handler supplies every answer the proxy gives.
 */
package dorlalia.com.twinkle.util

import android.annotation.SuppressLint
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

@SuppressLint("PrivateApi")
class MyDelayerInvocationHandler : InvocationHandler {

	// Answers 501 when the first argument is a CharSequence, 500 otherwise.
	override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any = try {
		// A null args array also throws here and is caught, so a call with no arguments yields
		// 500.
		args!![0] as CharSequence
		501L
	} catch (ignored: Exception) {
		500L
	}

companion object {
	fun createDelayer(): Any = Class.forName("android.widget.Filter\$Delayer").let { delayerClass ->
		Proxy.newProxyInstance(
				delayerClass.classLoader,
				arrayOf(delayerClass),
				MyDelayerInvocationHandler()
		)
	}
}
}
