/*
 * Maps client DTOs to domain clients field by field, and new clients to the create request;
 * JvmName makes these top-level functions compile into a JVM class named ClientDtoKt.
 */
@file:JvmName("ClientDtoKt")

package com.jalnolia.totem.data.remote.dto

import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.NewClient

fun ClientDto.toDomain(): Client = Client(
    key = key,
    name = name,
    email = email,
    phone = phone,
    cpf = cpf,
    profession = profession,
    birthday = birthday,
)

/**
 * No key is set on the request, only the six descriptive fields.
 */
fun NewClient.toRequestDto(): CreateClientRequestDto = CreateClientRequestDto(
    name = name,
    email = email,
    phone = phone,
    cpf = cpf,
    profession = profession,
    birthday = birthday,
)
