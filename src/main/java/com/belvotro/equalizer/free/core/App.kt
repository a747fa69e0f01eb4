package com.belvotro.equalizer.free.core

import app.di.ComponentApplication
import app.valrevik.ValreVik

/** The Application: builds the graph (ComponentApplication), then starts the premium helper. */
class App : ComponentApplication() {
    override fun onCreate() {
        super.onCreate()
        ValreVik.initPremiumHelper(this)
    }
}
