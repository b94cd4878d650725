package com.telvivel.homeconnect.app.ui2019.pairing
