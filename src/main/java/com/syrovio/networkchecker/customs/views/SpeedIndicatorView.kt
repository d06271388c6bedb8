/*
 * Custom gauge that draws a stroked track arc, a progress arc up to the current value, a filled
 * pointer circle and optional tick arcs. Its settings come from XML attributes read once in the
 * two-argument constructor. Setting value animates currentValue linearly from its present reading,
 * and each frame invalidates the view. onDraw then converts the value to angles. One paint is
 * recolored for the track, the progress and the ticks within each draw, so the order of the
 * drawing steps matters.
 */
package com.syrovio.networkchecker.customs.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.syrovio.networkchecker.R

class SpeedIndicatorView : View {

  private var trackPaint: Paint? = null // arcs: track, progress and ticks
  private var progressPaint: Paint? = null // pointer circle
  private var arcBounds: RectF? = null
  // value
  private var currentValue: Float = 0.toFloat()
  private var drawAngle: Float = 0.toFloat()
  private var pointerAngle: Float = 0.toFloat()

  private var animationDuration: Long = 64
  var animationLongDuration: Long = 1100

  private var strokeWidth: Float = 0.toFloat()
  private var trackColor: Int = 0
  private var strokeCap: String? = null
  private var startAngle: Float = 0.toFloat()
  private var sweepAngle: Float = 0.toFloat()
  private var minValue: Float = 0.toFloat()
  private var maxValue: Float = 0.toFloat()
  private var dialStyle: Int = 0
  private var progressColor: Int = 0
  private var pointerColor: Int = 0
  private var highlightColor: Int = 0
  private var tickAtStart: Boolean = false
  private var tickAtEnd: Boolean = false
  private var animator: ValueAnimator? = null
  /**
   * Degrees per value unit. With a sweep of 270 over 0..1000 it is 0.27, so a value of 500 sits
   * 135 degrees past startAngle.
   */
  private var scale: Float = 0.toFloat()
  /**
   * Width in degrees of each tick arc; 0 means no ticks are drawn.
   */
  private var tickSweep: Int = 0
  private var tickCount: Int = 0
  private var tickStep: Int = 0

  /**
   * Only the paints are set up here. Every attribute field keeps its zero default, so scale and
   * the tick fields stay 0.
   */
  constructor(context: Context) : super(context) {
    initPaints()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpeedIndicatorView, 0, 0)
    strokeWidth = typedArray.getDimension(13, 10f)
    trackColor = typedArray.getColor(12, ContextCompat.getColor(context, android.R.color.darker_gray))
    strokeCap = typedArray.getString(11)
    startAngle = typedArray.getFloat(9, 0f)
    sweepAngle = typedArray.getFloat(14, 360f)
    minValue = typedArray.getFloat(10, 0f)
    maxValue = typedArray.getFloat(5, 1000f)
    dialStyle = typedArray.getInt(7, 0)
    progressColor = typedArray.getColor(8, ContextCompat.getColor(context, android.R.color.white))
    pointerColor = typedArray.getColor(6, ContextCompat.getColor(context, android.R.color.white))
    val tickSpacing = typedArray.getInt(3, 0)
    highlightColor = typedArray.getColor(0, ContextCompat.getColor(context, android.R.color.white))
    val tickHighlight = typedArray.getInt(4, 0)
    tickAtStart = typedArray.getBoolean(1, true)
    tickAtEnd = typedArray.getBoolean(2, true)
    scale = Math.abs(sweepAngle) / (maxValue - minValue)

    if (tickSpacing > 0 && tickHighlight > 0) {
      // With tickSpacing 50 over a 0..1000 range there are 20 spacings. Each tick spans 270 / 20 =
      // 13.5, truncated to 13 degrees.
      tickSweep = (sweepAngle / (Math.abs(maxValue - minValue) / tickSpacing)).toInt()
      // Without a tick highlight no ticks are drawn. With tickHighlight 10 and sweep 270 this
      // gives 10 intervals and tickStep 27.
      tickCount = 100 / tickHighlight
      tickStep = (sweepAngle / tickCount).toInt()
    }
    typedArray.recycle()
    initPaints()
  }

  private fun initPaints() {
    trackPaint = Paint()
    trackPaint!!.color = trackColor
    trackPaint!!.strokeWidth = strokeWidth
    trackPaint!!.isAntiAlias = true
    if (!TextUtils.isEmpty(strokeCap)) {
      if (strokeCap == "BUTT") {
        trackPaint!!.strokeCap = Paint.Cap.BUTT
      } else if (strokeCap == "ROUND") {
        trackPaint!!.strokeCap = Paint.Cap.ROUND
      }

    } else
      trackPaint!!.strokeCap = Paint.Cap.BUTT
    trackPaint!!.style = Paint.Style.STROKE

    progressPaint = Paint()
    progressPaint!!.color = pointerColor
    progressPaint!!.strokeWidth = strokeWidth
    progressPaint!!.isAntiAlias = true
    progressPaint!!.style = Paint.Style.FILL

    arcBounds = RectF()

    currentValue = minValue
    drawAngle = startAngle
    pointerAngle = startAngle
  }

  override fun onDraw(canvas: Canvas) {
    // Angles are recomputed from currentValue on every draw, which is how animator frames reach
    // the screen.
    updateAngles()
    super.onDraw(canvas)

    val padding = 10.toFloat() + strokeWidth
    val width = if (getWidth() < getHeight()) getWidth().toFloat() else getHeight().toFloat()
    val successWidth = width - 2 * padding
    val successHeight = width - 2 * padding
    var maxDiameter: Float
    // maxDiameter is used as the radius. In a 400 x 300 view with stroke width 10, padding is 20,
    // the side is 300 - 40 = 260 and the radius 130. The bounds come out as 70, 20, 330, 280, a
    // square centred in the view.
    maxDiameter = if (successWidth < successHeight) successWidth / 2 else successHeight / 2

    val left = (getWidth() - 2 * padding) / 2 - maxDiameter + padding
    val top = (getHeight() - 2 * padding) / 2 - maxDiameter + padding
    val right = successWidth + ((getWidth() - 2 * padding) / 2 - maxDiameter + padding)
    val bottom = padding + ((getHeight() - 2 * padding) / 2 - maxDiameter) + successHeight
    arcBounds!!.set(left, top, right, bottom)

    // The color and shader are reset first because the previous draw left this paint set to the
    // progress or highlight color.
    trackPaint!!.color = trackColor
    trackPaint!!.shader = null
    canvas.drawArc(arcBounds!!, startAngle, sweepAngle, false, trackPaint!!)
    trackPaint!!.color = progressColor

    // Degrees are converted to radians for cos and sin. This puts the pointer on the arc where the
    // progress arc ends.
    val pointerX = (arcBounds!!.centerX() + maxDiameter * Math.cos(pointerAngle.toDouble() * Math.PI / 180)).toFloat()
    val pointerY = (arcBounds!!.centerY() + maxDiameter * Math.sin(pointerAngle.toDouble() * Math.PI / 180)).toFloat()
    canvas.drawCircle(pointerX, pointerY, 10f, progressPaint!!)

    // At the minimum the arc gets the fixed sweep of step, one degree, so a sliver stays visible.
    if (currentValue == minValue) {
      canvas.drawArc(arcBounds!!, startAngle, step.toFloat(), false, trackPaint!!) // tiny part at min
    } else {
      canvas.drawArc(arcBounds!!, startAngle, drawAngle - startAngle, false, trackPaint!!) // normal arc
    }

    if (tickSweep > 0) {
      trackPaint!!.color = highlightColor
      trackPaint!!.shader = null
      // With tickCount 10 and both end ticks enabled, i runs from 0 to 10 and 11 ticks are drawn.
      // The last tick is at startAngle + 10 * tickStep.
      val start = if (tickAtStart) 0 else 1
      val end = if (tickAtEnd) tickCount + 1 else tickCount
      for (i in start until end) {
        val angle = startAngle + tickStep * i
        canvas.drawArc(arcBounds!!, angle, tickSweep.toFloat(), false, trackPaint!!)
      }
    }
  }

  var value: Float
    get() = currentValue
    set(value) {
      var value = value
      val startValue = this.currentValue
      // Targets above maxValue are clamped to it. The animation starts from wherever the previous
      // one left currentValue, so the needle continues from its present place.
      if (value > maxValue) {
        value = maxValue
      }
      if (animator != null) {
        // The old animator is cancelled and loses its listener, so it can no longer overwrite
        // currentValue during the new animation.
        animator!!.cancel()
        animator!!.removeAllUpdateListeners()
      }
      animator = ValueAnimator.ofFloat(startValue, value)
      animator!!.interpolator = LinearInterpolator()
      animator!!.duration = animationDuration
      animator!!.addUpdateListener { animation ->
        this.currentValue = animation.animatedValue as Float
        invalidate()
      }
      animator!!.start()
    }

  fun animateToStart() {
    val _duration = animationDuration
    // The setter reads animationDuration when it builds the animator. Swapping it only around this
    // assignment gives just this animation the long duration.
    animationDuration = animationLongDuration
    value = 0f
    animationDuration = _duration
  }

  fun animateToHigh() {
    val _duration = animationDuration
    animationDuration = animationLongDuration
    value = 80f
    animationDuration = _duration
  }

  private fun updateAngles() {
    drawAngle = startAngle + (currentValue - minValue) * scale
    pointerAngle = startAngle + (currentValue - minValue) * scale
  }

  companion object {

    private var step: Int = 1
  }

}
