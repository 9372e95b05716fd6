/*
 * Declares the Retrofit endpoints of the SigaTotem service that the totem calls: configuration by
 * organization key, client search and creation, ticket creation and the totem list. Each method
 * suspends, and its response body is converted into the returned DTO.
 */
package com.jalnolia.totem.data.remote

import com.jalnolia.totem.data.remote.dto.ClientDto
import com.jalnolia.totem.data.remote.dto.ClientListResponseDto
import com.jalnolia.totem.data.remote.dto.ConfigDto
import com.jalnolia.totem.data.remote.dto.CreateClientRequestDto
import com.jalnolia.totem.data.remote.dto.CreateTicketRequestDto
import com.jalnolia.totem.data.remote.dto.TicketResponseDto
import com.jalnolia.totem.data.remote.dto.TotemListResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** Endpoints do serviço SigaTotem consumidos pelo totem. */
interface SigaTotemApi {

    /**
     * Retrofit puts organizationKey into this path as one URL-encoded segment.
     */
    @GET("api/v1/configuracoes/{organizationKey}/")
    suspend fun getConfig(@Path("organizationKey") organizationKey: String): ConfigDto

    /** Busca clientes com os filtros de query montados no totem. */
    @GET("api/v1/clientes/")
    suspend fun searchClients(
        @QueryMap filters: Map<String, String>,
    ): ClientListResponseDto

    /**
     * The body DTO is sent as the request body, and the server's created client comes back.
     */
    @POST("api/v1/clientes/")
    suspend fun createClient(@Body body: CreateClientRequestDto): ClientDto

    @POST("api/v1/tickets/")
    suspend fun createTicket(@Body body: CreateTicketRequestDto): TicketResponseDto

    /**
     * Sends no filters, so the result is whatever list the server returns.
     */
    @GET("api/v1/totens/")
    suspend fun getTotens(): TotemListResponseDto
}
