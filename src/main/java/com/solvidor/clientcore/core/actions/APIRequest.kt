package com.solvidor.clientcore.core.actions
