package com.jalnolia.totem.ui.screens.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    data class UiState(
        val email: String = "",
        val password: String = "",
        val showPassword: Boolean = false,
        val isLoading: Boolean = false,
        val error: String? = null,
    )

    var uiState by mutableStateOf(UiState())
        private set

    private val _loggedIn = Channel<Unit>(Channel.BUFFERED)

    /** Emits once per successful login. */
    val loggedIn: Flow<Unit> = _loggedIn.receiveAsFlow()

    fun onEmailChange(value: String) { uiState = uiState.copy(email = value) }

    fun onPasswordChange(value: String) { uiState = uiState.copy(password = value) }

    fun togglePasswordVisibility() { uiState = uiState.copy(showPassword = !uiState.showPassword) }

    fun login() {
        if (uiState.isLoading) return
        val email = uiState.email.trim()
        if (email.isBlank() || uiState.password.isBlank()) {
            uiState = uiState.copy(error = "Informe o e-mail e a senha.")
            return
        }
        uiState = uiState.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                authRepository.login(email, uiState.password)
                uiState = uiState.copy(isLoading = false)
                _loggedIn.send(Unit)
            } catch (e: Exception) {
                val message = when {
                    e is HttpException && (e.code() == 401 || e.code() == 400) -> "E-mail ou senha inválidos."
                    e is IOException -> "Não foi possível conectar ao servidor. Verifique a conexão."
                    else -> "Não foi possível entrar. Tente novamente."
                }
                uiState = uiState.copy(isLoading = false, error = message)
            }
        }
    }

    fun dismissError() { uiState = uiState.copy(error = null) }
}
