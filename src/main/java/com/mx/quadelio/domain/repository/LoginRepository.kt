/*
 * Contract for the account flows: login, registration lookup by policy, sign-up and password
 * recovery, each as a Single. The first three resolve to a UserEntity, while recovery returns its
 * own response bean.
 */
package com.mx.quadelio.domain.repository

import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.LoginRequestBean
import com.mx.quadelio.bean.RecoveryPassRequestBean
import com.mx.quadelio.bean.RecoveryPassResponseBean
import com.mx.quadelio.bean.RegisterRequestBean
import com.mx.quadelio.db.entity.UserEntity
import io.reactivex.Single

/**
 * Interface con operaciones disponibles para el LoginRepository
 */
interface LoginRepository {

    fun callLoginService(request: LoginRequestBean): Single<UserEntity>

    fun callConsultaPolizaRegistro(request: ConsultaPolizaRequestBean): Single<UserEntity>

    fun callRegisterService(request: RegisterRequestBean): Single<UserEntity>

    fun callRecoveryPassService(request: RecoveryPassRequestBean): Single<RecoveryPassResponseBean>
}
