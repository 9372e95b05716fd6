package com.jalnolia.totem.util

// Máscaras brasileiras de entrada.
const val CPF_MASK = "###.###.###-##"
const val PHONE_MASK = "(##) #####-####"
const val DATE_MASK = "##/##/####"
const val CPF_MAX_DIGITS = 11
const val PHONE_MAX_DIGITS = 11
const val DATE_MAX_DIGITS = 8

// Mantém apenas os dígitos.
fun String.onlyDigits(): String = filter(Char::isDigit)

// Converte "ddMMyyyy" (com ou sem máscara) para "yyyy-MM-dd"; fora disso devolve só os dígitos.
fun String.toIsoDate(): String {
    // Separators are stripped first, so masked and unmasked input behave alike. Day and month are
    // not range-checked.
    val digits = onlyDigits()
    if (digits.length != DATE_MAX_DIGITS) return digits
    return "${digits.substring(4, 8)}-${digits.substring(2, 4)}-${digits.substring(0, 2)}"
}
