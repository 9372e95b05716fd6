package com.jalnolia.totem.data.remote

/** Estado de conectividade do totem: sem rede, rede sem internet, ou conectado. */
enum class NetworkState { SEM_REDE, SEM_INTERNET, CONECTADO }
