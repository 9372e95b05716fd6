/*
 * Dagger module for the app's HTTP stack. One base OkHttpClient sets the timeouts, and three
 * clients derive from it. The API client adds rate-limit retry before the auth interceptor, so the
 * retry wraps it and every retried attempt reads the token again; it also adds the token
 * authenticator. The auth client only retries, so login and refresh carry no token. The update
 * client only lengthens reads. The API and auth clients each get their own Retrofit, from which
 * the matching interface is created.
 */
package com.jalnolia.totem.data.remote

import com.jalnolia.totem.BuildConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Qualifier do cliente e do Retrofit das chamadas autenticadas da API. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApiClient

/** Qualifier do cliente e do Retrofit de login e refresh (sem token). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthClient

/**
 * Base URL da API: a propriedade de sistema [API_URL_PROPERTY] aponta para outro servidor;
 * sem ela vale [BuildConfig.API_URL].
 */
const val API_URL_PROPERTY = "totem.api.url"

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // Fields the app does not model are skipped instead of failing decoding.
        ignoreUnknownKeys = true
        // A null for a non-null property that has a default, or an unknown enum value, falls back
        // to that default.
        coerceInputValues = true
    }

    /**
     * The other clients derive from this one through newBuilder, so they share its connection pool
     * and dispatcher.
     */
    @Provides
    @Singleton
    fun provideBaseOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The retry calls proceed twice, so it is an application interceptor. */
    @Provides
    @Singleton
    @ApiClient
    fun provideApiOkHttpClient(
        base: OkHttpClient,
        authInterceptor: AuthInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        rateLimitRetry: RateLimitRetryInterceptor,
    ): OkHttpClient = base.newBuilder()
        .addInterceptor(rateLimitRetry)
        .addInterceptor(authInterceptor)
        .authenticator(tokenAuthenticator)
        .build()

    /**
     * Shares the rate-limit retry with the API client but has no authenticator, so a 401 here is
     * returned directly.
     */
    @Provides
    @Singleton
    @AuthClient
    fun provideAuthOkHttpClient(base: OkHttpClient, rateLimitRetry: RateLimitRetryInterceptor): OkHttpClient =
        base.newBuilder().addInterceptor(rateLimitRetry).build()

    /** APKs take longer than API calls to arrive. */
    @Provides
    @Singleton
    @UpdateClient
    fun provideUpdateOkHttpClient(base: OkHttpClient): OkHttpClient =
        base.newBuilder().readTimeout(2, TimeUnit.MINUTES).build()

    @Provides
    @Singleton
    @ApiClient
    fun provideApiRetrofit(@ApiClient client: OkHttpClient, json: Json): Retrofit = retrofit(client, json)

    @Provides
    @Singleton
    @AuthClient
    fun provideAuthRetrofit(@AuthClient client: OkHttpClient, json: Json): Retrofit = retrofit(client, json)

    @Provides
    @Singleton
    fun provideSigaTotemApi(@ApiClient retrofit: Retrofit): SigaTotemApi = retrofit.create(SigaTotemApi::class.java)

    @Provides
    @Singleton
    fun provideAuthApi(@AuthClient retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    /**
     * Both Retrofits are singletons, so the system property is read once for each and must be set
     * before they are first injected.
     */
    private fun retrofit(client: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty(API_URL_PROPERTY) ?: BuildConfig.API_URL)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
}
