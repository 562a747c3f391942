package com.alnotor.launchpadtv.data.remote

import java.io.IOException

/** The server does not know the code (HTTP 404). */
class CodeNotFoundException(message: String) : IOException(message)
