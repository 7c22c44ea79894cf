package com.getcapacitor

typealias a_2 = PluginRestarter
