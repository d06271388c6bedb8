package com.syrovio.networkchecker.base

import android.support.v7.app.AppCompatActivity

/**
 * base for the activities of the app
 */
abstract class BaseActivity : AppCompatActivity()
