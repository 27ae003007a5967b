package app.codec

import app.constants.ContainerValue
import app.constants.SessionHandle
import app.constants.SessionInfo
import app.constants.SessionMode
import app.constants.SessionPair
import app.constants.SessionParams
import app.constants.SingleValue
import app.constants.TextPair
import app.constants.ValueTriple
import app.constants.ValueTripleAlt
import app.support.AdapterHelpers
import app.util.ArrayUtils
import b1.a_2
import b1.j_2
import app.codec.y_2
import f1.e_2
import f1.f_2

class TypedJsonAdapter(@JvmField val kind: Int) : a_2<Any> {

    override fun fromJson(reader: e_2, moshi: j_2): Any {
        when (kind) {
            18 -> {
                val s = AdapterHelpers.readString(moshi, reader, ProgressContinuation.decode(""), ProgressContinuation.decode(""))
                return SessionMode.values().firstOrNull { it.label == s }
                    ?: SessionMode.UNKNOWN
            }
            // Every other kind can only be written, never read.
            else -> throw ArrayUtils.readFailure(reader, ProgressContinuation.decode(""), moshi, ProgressContinuation.decode(""), ProgressContinuation.decode(""))
        }
    }

    override fun toJson(writer: f_2, moshi: j_2, value: Any) {
        when (kind) {
            // Kinds without a writable value always fail.
            0 -> throw NullPointerException()
            1 -> throw NullPointerException()
            2 -> throw NullPointerException()
            3 -> {
                val v = value as SessionParams
                if (v.slotA is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeV, false))).b(writer, moshi, v.slotA)
                }
                if (v.slotB is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeZ, false))).b(writer, moshi, v.slotB)
                }
                if (v.slotC is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeQ, false))).b(writer, moshi, v.slotC)
                }
                if (v.slotD is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter24, false))).b(writer, moshi, v.slotD)
                }
                if (v.slotE is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeA, false))).b(writer, moshi, v.slotE)
                }
                if (v.slotF is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeG, false))).b(writer, moshi, v.slotF)
                }
                if (v.slotG is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeW, false))).b(writer, moshi, v.slotG)
                }
                if (v.slotH is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeO, false))).b(writer, moshi, v.slotH)
                }
                if (v.slotI is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeU, false))).b(writer, moshi, v.slotI)
                }
                if (v.slotJ is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeD, false))).b(writer, moshi, v.slotJ)
                }
                if (v.slotK is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter10, false))).b(writer, moshi, v.slotK)
                }
                if (v.slotL is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeS, false))).b(writer, moshi, v.slotL)
                }
                if (v.slotM is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeC, false))).b(writer, moshi, v.slotM)
                }
                if (v.slotN is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeD, false))).b(writer, moshi, v.slotN)
                }
                if (v.slotO is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter19, false))).b(writer, moshi, v.slotO)
                }
                if (v.slotP is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeC2, false))).b(writer, moshi, v.slotP)
                }
                if (v.slotQ is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeM, false))).b(writer, moshi, v.slotQ)
                }
                if (v.slotR is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeR, false))).b(writer, moshi, v.slotR)
                }
                if (v.slotS is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeH, false))).b(writer, moshi, v.slotS)
                }
                if (v.slotT is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter0, false))).b(writer, moshi, v.slotT)
                }
                if (v.slotU is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter6, false))).b(writer, moshi, v.slotU)
                }
                if (v.slotV is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeQ, false))).b(writer, moshi, v.slotV)
                }
                if (v.slotW is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeI, false))).b(writer, moshi, v.slotW)
                }
                if (v.slotX is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeC, false))).b(writer, moshi, v.slotX)
                }
                if (v.slotY is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter14, false))).b(writer, moshi, v.slotY)
                }
                if (v.slotZ is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter5, false))).b(writer, moshi, v.slotZ)
                }
                if (v.slotCapA is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter25, false))).b(writer, moshi, v.slotCapA)
                }
                if (v.slotCapB is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeE, false))).b(writer, moshi, v.slotCapB)
                }
                if (v.slotCapC is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeO, false))).b(writer, moshi, v.slotCapC)
                }
                if (v.slotCapD is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter20, false))).b(writer, moshi, v.slotCapD)
                }
                if (v.slotCapE is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeR, false))).b(writer, moshi, v.slotCapE)
                }
                if (v.slotCapF is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeI, false))).b(writer, moshi, v.slotCapF)
                }
            }
            4 -> throw NullPointerException()
            5 -> throw NullPointerException()
            6 -> throw NullPointerException()
            7 -> {
                val v = value as SessionHandle
                if (v.handleA is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter15, false))).b(writer, moshi, v.handleA)
                }
                if (v.handleB is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeP, false))).b(writer, moshi, v.handleB)
                }
                if (v.handleC is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter8, false))).b(writer, moshi, v.handleC)
                }
                if (v.handleD is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeC1, false))).b(writer, moshi, v.handleD)
                }
                if (v.handleE is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeY, false))).b(writer, moshi, v.handleE)
                }
            }
            8 -> throw NullPointerException()
            9 -> throw NullPointerException()
            10 -> throw NullPointerException()
            11 -> {
                val v = value as SessionInfo
                if (v.infoA is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeB2, false))).b(writer, moshi, v.infoA)
                }
                if (v.infoB is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeK, false))).b(writer, moshi, v.infoB)
                }
                if (v.infoC is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter23, false))).b(writer, moshi, v.infoC)
                }
                if (v.infoD is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeH, false))).b(writer, moshi, v.infoD)
                }
                if (v.infoE is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter2, false))).b(writer, moshi, v.infoE)
                }
                if (v.infoF is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter4, false))).b(writer, moshi, v.infoF)
                }
                if (v.infoG is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeN, false))).b(writer, moshi, v.infoG)
                }
                if (v.infoH is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeY, false))).b(writer, moshi, v.infoH)
                }
                if (v.infoI is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter1, false))).b(writer, moshi, v.infoI)
                }
                if (v.infoJ is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter9, false))).b(writer, moshi, v.infoJ)
                }
                if (v.infoK is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter13, false))).b(writer, moshi, v.infoK)
                }
                if (v.infoL is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeJ, false))).b(writer, moshi, v.infoL)
                }
                if (v.infoM is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter12, false))).b(writer, moshi, v.infoM)
                }
                if (v.infoN is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeB, false))).b(writer, moshi, v.infoN)
                }
                if (v.infoO is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeC2, false))).b(writer, moshi, v.infoO)
                }
                if (v.infoP is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeM, false))).b(writer, moshi, v.infoP)
                }
                if (v.infoQ is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeH, false))).b(writer, moshi, v.infoQ)
                }
                if (v.infoR is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeW, false))).b(writer, moshi, v.infoR)
                }
                if (v.infoS is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeB, false))).b(writer, moshi, v.infoS)
                }
                if (v.infoT is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeI, false))).b(writer, moshi, v.infoT)
                }
                if (v.infoU is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeL, false))).b(writer, moshi, v.infoU)
                }
                if (v.infoV is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(AgentReadyListener2.typeT, false))).b(writer, moshi, v.infoV)
                }
            }
            12 -> {
                val v = value as SingleValue
                if (v.wrapped is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeX, false))).b(writer, moshi, v.wrapped)
                }
            }
            13 -> throw NullPointerException()
            14 -> throw NullPointerException()
            15 -> {
                val v = value as ContainerValue
                if (v.value is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ManagedAgent.typeS, false))).b(writer, moshi, v.value)
                }
            }
            16 -> {
                val v = value as ValueTriple
                if (v.first is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(adapter7, false))).b(writer, moshi, v.first)
                }
                if (v.second is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.f).b(writer, moshi, v.second)
                }
                if (v.third is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.f).b(writer, moshi, v.third)
                }
            }
            17 -> throw NullPointerException()
            18 -> {
                val v = value as SessionMode
                writer.m(v.label)
            }
            19 -> throw NullPointerException()
            20 -> throw NullPointerException()
            21 -> throw NullPointerException()
            22 -> {
                val v = value as ValueTripleAlt
                writer.y(ProgressContinuation.decode(""))
                b1.c.a.toJson(writer, moshi, v.first)
                writer.y(ProgressContinuation.decode(""))
                b1.c.a.toJson(writer, moshi, v.second)
                if (v.third is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.e).b(writer, moshi, v.third)
                }
            }
            23 -> throw NullPointerException()
            24 -> {
                val v = value as SessionPair
                if (v.first is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeC2, false))).b(writer, moshi, v.first)
                }
                if (v.second is y_2) {
                    writer.y(ProgressContinuation.decode(""))
                    b1.c.d(b1.c.b(b1.c.c(ProgressContinuation.typeE, false))).b(writer, moshi, v.second)
                }
            }
            25 -> throw NullPointerException()
            else -> {
                val v = value as TextPair
                writer.y(ProgressContinuation.decode(""))
                b1.c.a.toJson(writer, moshi, v.first)
                writer.y(ProgressContinuation.decode(""))
                b1.c.a.toJson(writer, moshi, v.second)
            }
        }
    }

    companion object {
        @JvmField val adapter0 = TypedJsonAdapter(0)
        @JvmField val adapter1 = TypedJsonAdapter(1)
        @JvmField val adapter2 = TypedJsonAdapter(2)
        @JvmField val adapter3 = TypedJsonAdapter(3)
        @JvmField val adapter4 = TypedJsonAdapter(4)
        @JvmField val adapter5 = TypedJsonAdapter(5)
        @JvmField val adapter6 = TypedJsonAdapter(6)
        @JvmField val adapter7 = TypedJsonAdapter(7)
        @JvmField val adapter8 = TypedJsonAdapter(8)
        @JvmField val adapter9 = TypedJsonAdapter(9)
        @JvmField val adapter10 = TypedJsonAdapter(10)
        @JvmField val adapter11 = TypedJsonAdapter(11)
        @JvmField val adapter12 = TypedJsonAdapter(12)
        @JvmField val adapter13 = TypedJsonAdapter(13)
        @JvmField val adapter14 = TypedJsonAdapter(14)
        @JvmField val adapter15 = TypedJsonAdapter(15)
        @JvmField val adapter16 = TypedJsonAdapter(16)
        @JvmField val adapter17 = TypedJsonAdapter(17)
        @JvmField val adapter18 = TypedJsonAdapter(18)
        @JvmField val adapter19 = TypedJsonAdapter(19)
        @JvmField val adapter20 = TypedJsonAdapter(20)
        @JvmField val adapter21 = TypedJsonAdapter(21)
        @JvmField val adapter22 = TypedJsonAdapter(22)
        @JvmField val adapter23 = TypedJsonAdapter(23)
        @JvmField val adapter24 = TypedJsonAdapter(24)
        @JvmField val adapter25 = TypedJsonAdapter(25)
        @JvmField val adapter26 = TypedJsonAdapter(26)
    }
}
