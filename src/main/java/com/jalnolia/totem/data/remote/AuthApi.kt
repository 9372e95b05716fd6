/*
 * Retrofit interface for the login and token refresh endpoints; each posts a JSON body and returns
 * the decoded response DTO.
 */
package com.jalnolia.totem.data.remote

import com.jalnolia.totem.data.remote.dto.LoginRequestDto
import com.jalnolia.totem.data.remote.dto.LoginResponseDto
import com.jalnolia.totem.data.remote.dto.RefreshRequestDto
import com.jalnolia.totem.data.remote.dto.RefreshResponseDto
import retrofit2.http.Body
import retrofit2.http.POST

/** Login e renovação do access token; chamadas sem o header Authorization. */
interface AuthApi {
    /**
     * Paths are relative to the Retrofit base URL, and a non-2xx status throws HttpException.
     */
    @POST("api/v1/auth/login/")
    suspend fun login(@Body body: LoginRequestDto): LoginResponseDto

    @POST("api/v1/auth/refresh/")
    suspend fun refresh(@Body body: RefreshRequestDto): RefreshResponseDto
}
